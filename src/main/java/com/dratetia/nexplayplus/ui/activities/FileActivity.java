/*
 * Hosts the file-browsing screen. On a fresh start it places a FileFragment in the content area,
 * then builds a navigation drawer from six fixed entries plus two inflated footer views; drawer
 * and footer clicks go to separate listener objects built with this activity. The drawer toggle is
 * created last in onCreate, and onPostCreate and onConfigurationChanged both use it. The two
 * current-track helpers read album and artist from MusicUtils, then either hand off to NavUtils or
 * close the drawer and show an AppMsg alert.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ListView;

import com.devspark.appmsg.AppMsg;
import com.icechen1.microwavetimepicker.TimePickerDialogFragment.TimePickerDialogHandler;
import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.navdrawer.DrawerItem;
import com.dratetia.nexplayplus.navdrawer.NavAdapter;
import com.dratetia.nexplayplus.ui.fragments.AudioPlayerFragment;
import com.dratetia.nexplayplus.ui.fragments.FileFragment;
import com.dratetia.nexplayplus.ui.fragments.profile.LastAddedFragment;
import com.dratetia.nexplayplus.utils.MusicUtils;
import com.dratetia.nexplayplus.utils.NavUtils;
import com.dratetia.nexplayplus.utils.NexThemeUtils;

public class FileActivity extends BaseActivity implements TimePickerDialogHandler {

	private SharedPreferences preferences;

	private Toolbar toolbar;
	private ActionBarDrawerToggle drawerToggle;
	DrawerLayout drawerLayout;
	private ListView drawerList;
	private ViewGroup buttonView;
	private ViewGroup actionView;

	@Override
	public int setContentView() {
		// onCreate later looks up actionbar, drawer_layout, lvDrawer and content_view, so the
		// layout returned here must contain all four or those lookups come back null.
		return R.layout.activity_base;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Closing the drawers on stop means the screen does not come back with the drawer still
		// open.
		drawerLayout.closeDrawers();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public void goCurrentAlbum() {
		// The alert needs both names to be null; with either one present the album profile opens
		// with whatever MusicUtils returns, album id included.
		if ((MusicUtils.getAlbumName() == null)
				&& (MusicUtils.getArtistName() == null)) {
			drawerLayout.closeDrawers();
			AppMsg.makeText(this, "No.. no.. Mr current album no here",
					AppMsg.STYLE_ALERT).show();
		} else
			NavUtils.openAlbumProfile(this, MusicUtils.getAlbumName(),
					MusicUtils.getArtistName(), MusicUtils.getCurrentAlbumId());
	}

	void goHome() {
		NavUtils.goHome(this);
	}

	void goRecent() {
		NavUtils.goRecent(this);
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
		// resolveActivity gives null when no installed activity handles the effect-panel action,
		// so the alert takes the place of a start that would throw ActivityNotFoundException.
		if (getPackageManager().resolveActivity(intent, 0) == null) {
			AppMsg.makeText(this,
					"No equalizer support for your device, sorry",
					AppMsg.STYLE_CONFIRM).show();
		} else {
			Intent effects = new Intent(
					"android.media.action.DISPLAY_AUDIO_EFFECT_CONTROL_PANEL");
			try {
				// If the remote call throws, the stack trace is printed and the panel is still
				// started, only without the session extra.
				effects.putExtra("android.media.extra.AUDIO_SESSION",
						MusicUtils.mService.getAudioSessionId());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			startActivityForResult(effects, 0);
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
		// syncState runs after onCreate has restored state, so the toolbar indicator matches
		// whether the drawer came back open or closed.
		drawerToggle.syncState();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		toolbar.setTitle(getResources().getString(R.string.file));
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Home acts as back only while the audio player fragment is visible or a last-added or
			// suggestions list is showing; either way it returns true, so home never reaches the
			// superclass handler.
			if (AudioPlayerFragment.amIVisible() || LastAddedFragment.isLastAdded()
					|| LastAddedFragment.isSuggestions()) {
				onBackPressed();
			}
			return true;
		default:
			// Don't worry about anything else
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	public void initHeaders() {

		// Both footer views must already be inflated by onCreate before this runs, otherwise these
		// calls hit null fields.
		buttonView.setOnClickListener(new FileButtonClickListener(this));
		actionView.setOnClickListener(new FileActionClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With a non-null bundle the fragment manager restores the earlier FileFragment itself, so
		// replacing it again would throw that restored instance away.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_view, new FileFragment()).commit();

		}
		toolbar = (Toolbar) findViewById(R.id.actionbar);
		setSupportActionBar(toolbar);

		// Nav drawer
		NexThemeUtils.setBackgroundColor(this, toolbar, "action_bar_background");
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				GravityCompat.START);
		drawerList = (ListView) findViewById(R.id.lvDrawer);

		preferences = PreferenceManager
				.getDefaultSharedPreferences(FileActivity.this);
		LayoutInflater inflater = getLayoutInflater();

		buttonView = (ViewGroup) inflater.inflate(
				R.layout.list_profile_buttons, drawerList, false);
		actionView = (ViewGroup) inflater.inflate(R.layout.list_action_items,
				drawerList, false);
		// Footers go in before setAdapter, which older ListView versions require; actionView is
		// added first, so it sits above buttonView.
		drawerList.addFooterView(actionView);
		drawerList.addFooterView(buttonView);

		DrawerItem[] drawerItem = new DrawerItem[6];
		drawerItem[0] = new DrawerItem(R.drawable.ic_settings_grey,
				R.string.header_library, false);
		drawerItem[1] = new DrawerItem(R.drawable.ic_phone, R.string.phone,
				false);
		// Only the file entry passes true here, whereas HomeActivity passes true for the library
		// entry; array order also fixes each entry's position in item-click callbacks.
		drawerItem[2] = new DrawerItem(R.drawable.ic_earth, R.string.file, true);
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
		// With paddingDrawer set, the offset becomes a top margin of navDrawerPadding plus
		// addPadding(), e.g. 16px plus 24 gives 40px; otherwise addPadding() alone is applied as
		// top padding. The cast holds because DrawerLayout gives its children margin layout
		// params.
		if (preferences.getBoolean("paddingDrawer", false)) {
			int margin = getResources().getDimensionPixelSize(
					R.dimen.navDrawerPadding);
			ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) drawerList
					.getLayoutParams();
			marginParams.topMargin = margin + addPadding();
			drawerList.setLayoutParams(marginParams);
		} else {
			drawerList.setPadding(0, addPadding(), 0, 0);
		}
		NexThemeUtils.setBackgroundColor(getApplicationContext(), drawerList,
				"list_items");
		initHeaders(); // initialize header views

		drawerList.setOnItemClickListener(new FileDrawerItemClickListener(this));

		// Set as the drawer listener so the toolbar indicator follows drawer slides; both
		// accessibility descriptions use the file string.
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
				toolbar,
				R.string.file, // nav drawer open - description for
								// accessibility
				R.string.file // nav drawer close - description for accessibility
		);
		drawerLayout.setDrawerListener(drawerToggle);

	}
}
