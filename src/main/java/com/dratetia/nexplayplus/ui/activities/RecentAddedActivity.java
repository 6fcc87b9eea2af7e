/*
 * Hosts LastAddedFragment inside the base layout, next to a navigation drawer. onCreate adds the
 * fragment only on first creation, themes the toolbar, fills the drawer with six entries plus the
 * header and footer views, applies the padding preference and wires listener objects. The static
 * methods are the actions those listeners call. The toolbar title and icon follow
 * LastAddedFragment's static flags: onPrepareOptionsMenu reads the flags and onBackPressed clears
 * them.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.ListView;

import com.devspark.appmsg.AppMsg;
import com.icechen1.microwavetimepicker.TimePickerDialogFragment.TimePickerDialogHandler;
import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.actionbuttons.MaterialMenuDrawable.IconState;
import com.dratetia.nexplayplus.actionbuttons.MaterialMenuDrawable.Stroke;
import com.dratetia.nexplayplus.actionbuttons.MaterialMenuIconToolbar;
import com.dratetia.nexplayplus.navdrawer.DrawerItem;
import com.dratetia.nexplayplus.navdrawer.NavAdapter;
import com.dratetia.nexplayplus.ui.fragments.profile.LastAddedFragment;
import com.dratetia.nexplayplus.utils.MusicUtils;
import com.dratetia.nexplayplus.utils.NavUtils;
import com.dratetia.nexplayplus.utils.NexThemeUtils;

public class RecentAddedActivity extends BaseActivity implements TimePickerDialogHandler {
    
    private Toolbar toolbar;
    private SharedPreferences prefs;
    /**
     * Inflated in onCreate; initHeaders depends on it and would fail if called before then.
     */
    private ViewGroup headerView;
    private ViewGroup footerView;
    
    DrawerLayout drawerLayout;
    MaterialMenuIconToolbar menuIcon;
    ListView navList;
    boolean drawerOpened;

    static void goHome(RecentAddedActivity activity) {
        NavUtils.goHome(activity);
    }

    static void openFileBrowser(RecentAddedActivity activity) {
        activity.startActivityForResult(new Intent(activity, FileActivity.class), 0);
    }

    static void openCarPlayer(RecentAddedActivity activity) {
        activity.startActivityForResult(new Intent(activity, CarPlayerActivity.class), 0);
    }

    /**
     * When no artist is playing, the drawer closes and an alert is shown instead of opening a
     * profile.
     */
    static void goCurrentArtist(RecentAddedActivity activity) {
        if (MusicUtils.getArtistName() == null) {
            activity.drawerLayout.closeDrawers();
            AppMsg.makeText(activity, "No.. no.. Mr current artist no here", AppMsg.STYLE_ALERT).show();
        } else {
            NavUtils.openArtistProfile(activity, MusicUtils.getArtistName());
        }
    }

    static void openSettings(RecentAddedActivity activity) {
        NavUtils.openSettings(activity);
    }

    /**
     * First checks whether any activity handles the system audio-effect panel intent, and opens it
     * only if one exists.
     */
    static void openEqualizer(RecentAddedActivity activity) {
        Intent intent = new Intent("android.media.action.DISPLAY_AUDIO_EFFECT_CONTROL_PANEL");
        if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
            AppMsg.makeText(activity, "No equalizer support for your device, sorry", AppMsg.STYLE_CONFIRM).show();
        } else {
            Intent effects = new Intent("android.media.action.DISPLAY_AUDIO_EFFECT_CONTROL_PANEL");
            try {
                effects.putExtra("android.media.extra.AUDIO_SESSION", MusicUtils.mService.getAudioSessionId());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            activity.startActivityForResult(effects, 0);
        }
    }
    
    public void goCurrentAlbum () {
    	// The message appears only when both album and artist are null; if just one of them is
    	// null, the album profile still opens.
    	if (MusicUtils.getAlbumName() == null && MusicUtils.getArtistName() == null) {
	    	drawerLayout.closeDrawers();
	    	AppMsg.makeText(RecentAddedActivity.this, "No.. no.. Mr current album no here", AppMsg.STYLE_ALERT).show();
	    } else {
	    	NavUtils.openAlbumProfile(RecentAddedActivity.this, MusicUtils.getAlbumName(),
		    	MusicUtils.getArtistName(), MusicUtils.getCurrentAlbumId());
	    }
    }
    
    /**
     * The header view opens settings and the footer view opens the equalizer.
     */
    public void initHeaders(){
		headerView.setOnClickListener(new RecentAddedSettingsClickListener(this));
	    footerView.setOnClickListener(new RecentAddedEqualizerClickListener(this));
	    
	}

    @Override
    public void onBackPressed() {
        // When one of the sub-lists was showing, RecentAddedBurgerStateTask runs 250 ms later.
        if (LastAddedFragment.isLastAdded() || LastAddedFragment.isSuggestions() || LastAddedFragment.isMostPlayed()) {
            new Handler().postDelayed(new RecentAddedBurgerStateTask(this), 250);
        }
		
		// All three flags are reset before leaving, so the next visit starts from the plain
		// recently-added title.
		LastAddedFragment.setLastAdded(false);
		LastAddedFragment.setMostPlayed(false);
		LastAddedFragment.setSuggestions(false);
        super.onBackPressed();
    }
    
    @Override
    public void onConfigurationChanged(Configuration config) {
      super.onConfigurationChanged(config);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // On recreation the fragment manager restores the existing fragment, so adding another
        // would duplicate it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_view, new LastAddedFragment())
                    .commit();
        }

        toolbar = (Toolbar) findViewById(R.id.actionbar);
        setSupportActionBar(toolbar);
        NexThemeUtils.setBackgroundColor(this, toolbar, "action_bar_background");

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        navList = (ListView) findViewById(R.id.lvDrawer);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        
        LayoutInflater inflater = getLayoutInflater();
		headerView = (ViewGroup) inflater.inflate(R.layout.nav_header, navList, false);
		footerView = (ViewGroup) inflater.inflate(R.layout.nav_footer, navList, false);
		// Both views are added as footers, nav_footer first, so nav_header ends up last in the
		// list.
		navList.addFooterView(footerView);
		navList.addFooterView(headerView);
        // Only the recently-added entry is built with true as its third argument.
        DrawerItem items[] = {
                new DrawerItem(R.drawable.ic_drawer_library, R.string.drawer_library, false),
                new DrawerItem(R.drawable.ic_drawer_recent, R.string.recently_added, true),
                new DrawerItem(R.drawable.ic_drawer_folder, R.string.drawer_folders, false),
                new DrawerItem(R.drawable.ic_drawer_car, R.string.drawer_car_mode, false),
                new DrawerItem(R.drawable.ic_drawer_artist, R.string.drawer_current_artist, false),
                new DrawerItem(R.drawable.ic_drawer_album, R.string.drawer_current_album, false) };

        NavAdapter adapter = new NavAdapter(this, R.layout.nav_item, items);
        if (prefs.getBoolean("nav_drawer", false)) {
        	navList.setBackgroundColor(Color.WHITE);
        }
        navList.setAdapter(adapter);
        //padding Nav Drawer
        if (prefs.getBoolean("paddingDrawer", false)) {
        	int defaultTopPadding = getResources().getDimensionPixelSize(R.dimen.drawer_top_padding);
        	ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) navList.getLayoutParams();
        	mlp.topMargin = defaultTopPadding + addPadding();
        	navList.setLayoutParams(mlp);
		} else {
	        navList.setPadding(0, addPadding(), 0, 0);
		}

        NexThemeUtils.setBackgroundColor(getApplicationContext(), navList, "list_items");
		
        // Runs after headerView and footerView are inflated, since it attaches listeners to both.
        initHeaders();
        navList.setOnItemClickListener(new RecentAddedDrawerItemListener(this));
        
        drawerLayout.setDrawerListener(new RecentAddedDrawerListener(this));

        menuIcon = new RecentAddedMenuIconToolbar(this, this, Stroke.THIN);
        toolbar.setNavigationOnClickListener(new RecentAddedNavigationClickListener(this));
        
    }
    
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Restores the toolbar icon's state after the layout is created.
        menuIcon.syncState(savedInstanceState);
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Checked in this order, so if more than one flag is set, last added wins, then
        // suggestions, then most played. Any sub-list shows an X icon; the base list shows the
        // burger.
        if (LastAddedFragment.isLastAdded()) {
            toolbar.setTitle(getResources().getString(R.string.last_added));
            menuIcon.animateState(IconState.X);
        } else if (LastAddedFragment.isSuggestions()) {
            toolbar.setTitle(getResources().getString(R.string.suggestions));
            menuIcon.animateState(IconState.X);
        } else if (LastAddedFragment.isMostPlayed()) {
            toolbar.setTitle(getResources().getString(R.string.most_played));
            menuIcon.animateState(IconState.X);
        } else {
            toolbar.setTitle(getResources().getString(R.string.recently_added));
            menuIcon.animateState(IconState.BURGER);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes any open drawer so the activity never comes back with the drawer still showing.
        drawerLayout.closeDrawers();
    }

    /**
     * Returns activity_base; onCreate looks up content_view, actionbar, drawer_layout and
     * lvDrawer, so this layout must contain those views.
     */
    @Override
    public int setContentView() {
        return R.layout.activity_base;
    }
}
