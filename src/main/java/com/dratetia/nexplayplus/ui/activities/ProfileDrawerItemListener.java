/*
 * Maps a click on one of the first six profile drawer rows to a navigation action. For positions 0
 * to 5 it closes the drawers and the profile slider at once, then posts the matching action
 * runnable 225 ms later on a new Handler, which binds to the looper of the thread delivering the
 * click. Any other position does nothing. Each posted runnable holds this listener and reaches the
 * activity through its profileActivity field.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

final class ProfileDrawerItemListener implements AdapterView.OnItemClickListener {

    final ProfileActivity profileActivity;

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long id) {

        // The six checks are separate ifs, but a position equals only one value, so at most one
        // branch runs; they differ only in the runnable posted.
        if(position == 0) {
            profileActivity.drawerLayout.closeDrawers();
            profileActivity.closeProfileSlider();
            (new Handler()).postDelayed(new ProfileDrawerHomeAction(this), 225L);
        }

        if(position == 1) {
            profileActivity.drawerLayout.closeDrawers();
            profileActivity.closeProfileSlider();
            (new Handler()).postDelayed(new ProfileDrawerRecentAction(this), 225L);
        }

        if(position == 2) {
            profileActivity.drawerLayout.closeDrawers();
            profileActivity.closeProfileSlider();
            (new Handler()).postDelayed(new ProfileDrawerFileBrowserAction(this), 225L);
        }

        if(position == 3) {
            profileActivity.drawerLayout.closeDrawers();
            profileActivity.closeProfileSlider();
            (new Handler()).postDelayed(new ProfileDrawerCarModeAction(this), 225L);
        }

        if(position == 4) {
            profileActivity.drawerLayout.closeDrawers();
            profileActivity.closeProfileSlider();
            (new Handler()).postDelayed(new ProfileDrawerArtistAction(this), 225L);
        }

        if(position == 5) {
            profileActivity.drawerLayout.closeDrawers();
            profileActivity.closeProfileSlider();
            (new Handler()).postDelayed(new ProfileDrawerAlbumAction(this), 225L);
        }
    }

    /**
     * The activity is kept in a package-visible field because the action runnables read it from
     * here when they run.
     */
    ProfileDrawerItemListener(ProfileActivity profileActivity) {
        super();
        this.profileActivity = profileActivity;
    }
}
