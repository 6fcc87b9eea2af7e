/*
 * Hosts the main library screen. A fresh start puts MusicBrowserPhoneFragment in the content area,
 * and onCreate builds the same six-entry drawer and footer views as FileActivity, with the library
 * entry flagged in place of the file entry. On first launch, firstRun lays a FirstRunActivity
 * fragment over the content and records that it has run; that fragment's Hide later calls
 * openDrawer. Drawer and footer clicks go to listener objects built with this activity, and the
 * helpers either start another activity, hand off to NavUtils or show an AppMsg alert.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListView;

import com.devspark.appmsg.AppMsg;
import com.icechen1.microwavetimepicker.TimePickerDialogFragment.TimePickerDialogHandler;
import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.navdrawer.DrawerItem;
import com.dratetia.nexplayplus.navdrawer.NavAdapter;
import com.dratetia.nexplayplus.ui.fragments.phone.MusicBrowserPhoneFragment;
import com.dratetia.nexplayplus.utils.MusicUtils;
import com.dratetia.nexplayplus.utils.NavUtils;
import com.dratetia.nexplayplus.utils.NexThemeUtils;

public class HomeActivity extends BaseActivity implements TimePickerDialogHandler {

	private SharedPreferences preferences;

	private Toolbar toolbar;
	private ActionBarDrawerToggle drawerToggle;
	DrawerLayout drawerLayout;
	private ListView drawerList;
	private ViewGroup buttonView;
	private ViewGroup actionView;

	@Override
	public int setContentView() {
		return R.layout.activity_base;
	}

	@Override
	public void onStop() {
		// Unlike FileActivity, stopping leaves the drawer in whatever state it was in.
		super.onStop();
		
	}

	public void goCurrentAlbum() {
		// The alert requires both names to be null; with only one present the album profile still
		// opens with the values MusicUtils returns.
		if ((MusicUtils.getAlbumName() == null)
				&& (MusicUtils.getArtistName() == null)) {
			drawerLayout.closeDrawers();
			AppMsg.makeText(this, "No.. no.. Mr current album no here",
					AppMsg.STYLE_ALERT).show();
		} else
			NavUtils.openAlbumProfile(this, MusicUtils.getAlbumName(),
					MusicUtils.getArtistName(), MusicUtils.getCurrentAlbumId());
	}

	void goRecent() {
		NavUtils.goRecent(this);
	}

	void openFileBrowser() {
		// Uses request code 0, the same code passed for the car player and the equalizer panel.
		startActivityForResult(new Intent(this, FileActivity.class), 0);
	}

	void openCarPlayer() {
		startActivityForResult(new Intent(this, CarPlayerActivity.class), 0);
	}

	void goCurrentArtist() {
		if (MusicUtils.getArtistName() == null) {
			drawerLayout.closeDrawers();
			AppMsg.makeText(this, "No.. no.. Mr current artist no here",
					AppMsg.STYLE_ALERT).show();
		} else
			NavUtils.openArtistProfile(this, MusicUtils.getArtistName());
	}

	void openSettings() {
		NavUtils.openSettings(this);
	}

	// Opens the system audio effect panel bound to the current audio session
	void openEqualizer() {
		Intent intent = new Intent(
				"android.media.action.DISPLAY_AUDIO_EFFECT_CONTROL_PANEL");
		if (getPackageManager().resolveActivity(intent, 0) == null) {
			AppMsg.makeText(this,
					"No equalizer support for your device, sorry",
					AppMsg.STYLE_CONFIRM).show();
		} else {
			Intent effects = new Intent(
					"android.media.action.DISPLAY_AUDIO_EFFECT_CONTROL_PANEL");
			try {
				// A failing remote call only prints its stack trace, and the panel below is
				// started without the session extra.
				effects.putExtra("android.media.extra.AUDIO_SESSION",
						MusicUtils.mService.getAudioSessionId());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			startActivityForResult(effects, 0);
		}
	}

	public void firstRun() {
		// "runner" defaults to true in the private "PREFERENCE" file, so a missing key counts as
		// first run. After the intro is added it is written as false with commit(), which writes
		// synchronously, so later launches and recreations skip the intro.
		SharedPreferences pref = getSharedPreferences("PREFERENCE",
				MODE_PRIVATE);
		boolean done = pref.getBoolean("runner", true);

		if (done) {

			FirstRunActivity firstRunFragment = new FirstRunActivity();
			FragmentTransaction fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			// Entering and exiting use no animation; the fades are only the pop animations.
			fragmentTransaction.setCustomAnimations(0, 0,
					android.R.anim.fade_in, android.R.anim.fade_out);
			// Added to android.R.id.content rather than content_view, so it is laid over the
			// toolbar and drawer as well.
			fragmentTransaction.add(android.R.id.content, firstRunFragment);
			fragmentTransaction.commit();
			getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit()
					.putBoolean("runner", false).commit();

		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		drawerToggle.syncState();
	}

	public void openDrawer() {
		// The list view itself is passed, and DrawerLayout matches it against its drawer children
		// to decide which drawer opens.
		drawerLayout.openDrawer(drawerList);
	}

	public void initHeaders() {
		buttonView.setOnClickListener(new HomeButtonClickListener(this));
		actionView.setOnClickListener(new HomeActionClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On recreation the fragment manager restores the browser fragment itself, so it is only
		// added on a fresh start.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_view, new MusicBrowserPhoneFragment())
					.commit();

		}
		toolbar = (Toolbar) findViewById(R.id.actionbar);
		setSupportActionBar(toolbar);
		toolbar.setTitle(R.string.header_library);
		NexThemeUtils.setBackgroundColor(this, toolbar, "action_bar_background");
		// Nav drawer
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				GravityCompat.START);
		drawerList = (ListView) findViewById(R.id.lvDrawer);
		// Runs after drawerLayout and drawerList are assigned, so the intro's later openDrawer
		// call finds both set.
		firstRun();
		preferences = PreferenceManager
				.getDefaultSharedPreferences(HomeActivity.this);
		LayoutInflater inflater = getLayoutInflater();

		buttonView = (ViewGroup) inflater.inflate(
				R.layout.list_profile_buttons, drawerList, false);
		actionView = (ViewGroup) inflater.inflate(R.layout.list_action_items,
				drawerList, false);
		// actionView is added first, so it appears above buttonView; both go in before setAdapter,
		// as older ListView versions require.
		drawerList.addFooterView(actionView);
		drawerList.addFooterView(buttonView);

		DrawerItem[] drawerItem = new DrawerItem[6];
		// Only this library entry passes true; array order sets each entry's position in
		// item-click callbacks.
		drawerItem[0] = new DrawerItem(R.drawable.ic_settings_grey,
				R.string.header_library, true);
		drawerItem[1] = new DrawerItem(R.drawable.ic_phone, R.string.phone,
				false);
		drawerItem[2] = new DrawerItem(R.drawable.ic_earth, R.string.file, false);
		drawerItem[3] = new DrawerItem(R.drawable.ic_music_grey,
				R.string.header_now_playing, false);
		drawerItem[4] = new DrawerItem(R.drawable.ic_help_grey,
				R.string.header_setting, false);
		drawerItem[5] = new DrawerItem(R.drawable.ic_plug_grey,
				R.string.header_changelog, false);

		final NavAdapter mDrawerListAdapter = new NavAdapter(this,
				R.layout.list_item, drawerItem);

		if (preferences.getBoolean("nav_drawer", false)) {

			drawerList.setBackgroundColor(android.graphics.Color.WHITE);
		}

		drawerList.setAdapter(mDrawerListAdapter);
		if (preferences.getBoolean("paddingDrawer", false)) {
			int margin = getResources().getDimensionPixelSize(
					R.dimen.navDrawerPadding);
			ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) drawerList
					.getLayoutParams();
			// For example, a navDrawerPadding of 16px with addPadding() returning 24 gives a 40px
			// top margin; without the preference the list gets addPadding() as top padding
			// instead.
			marginParams.topMargin = margin + addPadding();
			drawerList.setLayoutParams(marginParams);
		} else {
			drawerList.setPadding(0, addPadding(), 0, 0);
		}
		NexThemeUtils.setBackgroundColor(getApplicationContext(), drawerList,
				"list_items");
		initHeaders(); // initialize header views

		drawerList.setOnItemClickListener(new HomeDrawerItemClickListener(this));

		// Created last and set as the drawer listener; onPostCreate and onConfigurationChanged
		// dereference it, so it must exist by the end of onCreate.
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
				toolbar, R.string.header_library, // nav drawer open -
													// description for
													// accessibility
				R.string.header_library // nav drawer close - description for
										// accessibility
		);
		drawerLayout.setDrawerListener(drawerToggle);

	}
}
