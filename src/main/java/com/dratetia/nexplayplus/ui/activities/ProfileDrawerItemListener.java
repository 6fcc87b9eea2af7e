package com.dratetia.nexplayplus.ui.activities;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

/**
 * Handles clicks on the profile drawer list. Positions 0 to 5 each close the drawer and slider and
 * then run their own action. Any other position is ignored.
 */
final class ProfileDrawerItemListener implements AdapterView.OnItemClickListener {

    final ProfileActivity profileActivity;

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {

        // Each action is posted 225 ms later on this thread's Handler. It therefore runs after the
        // close calls have returned, not inside the click.
        if(i == 0) {
            profileActivity.drawerLayout.closeDrawers();
            profileActivity.closeProfileSlider();
            (new Handler()).postDelayed(new ProfileDrawerHomeAction(this), 225L);
        }

        if(i == 1) {
            profileActivity.drawerLayout.closeDrawers();
            profileActivity.closeProfileSlider();
            (new Handler()).postDelayed(new ProfileDrawerRecentAction(this), 225L);
        }

        if(i == 2) {
            profileActivity.drawerLayout.closeDrawers();
            profileActivity.closeProfileSlider();
            (new Handler()).postDelayed(new ProfileDrawerFileBrowserAction(this), 225L);
        }

        if(i == 3) {
            profileActivity.drawerLayout.closeDrawers();
            profileActivity.closeProfileSlider();
            (new Handler()).postDelayed(new ProfileDrawerCarModeAction(this), 225L);
        }

        if(i == 4) {
            profileActivity.drawerLayout.closeDrawers();
            profileActivity.closeProfileSlider();
            (new Handler()).postDelayed(new ProfileDrawerArtistAction(this), 225L);
        }

        if(i == 5) {
            profileActivity.drawerLayout.closeDrawers();
            profileActivity.closeProfileSlider();
            (new Handler()).postDelayed(new ProfileDrawerAlbumAction(this), 225L);
        }
    }

    ProfileDrawerItemListener(ProfileActivity profileactivity) {
        super();
        profileActivity = profileactivity;
    }
}
