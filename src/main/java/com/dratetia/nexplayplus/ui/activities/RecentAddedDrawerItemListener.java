/*
 * Maps drawer row clicks on the recently added screen to navigation. Rows 0, 2, 3, 4 and 5 close
 * the drawers and the slider, then post the matching runnable 225 ms later. Row 1 only closes the
 * slider and the drawers, with nothing posted. Other positions match no case and do nothing. Each
 * runnable reaches the activity through this listener's recentAddedActivity field.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

final class RecentAddedDrawerItemListener implements AdapterView.OnItemClickListener {

    final RecentAddedActivity recentAddedActivity;

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long id) {
        // Unlike the profile listener, the slider is closed through a static closeSlider on
        // RecentAddedActivity rather than through the instance.
        switch(position) {

            case 0:
                recentAddedActivity.drawerLayout.closeDrawers();
                RecentAddedActivity.closeSlider();
                (new Handler()).postDelayed(new RecentAddedHomeAction(this), 225L);
                break;

            // Row 1 posts no runnable, and here closeSlider runs before closeDrawers, the reverse
            // of the other rows.
            case 1:
                RecentAddedActivity.closeSlider();
                recentAddedActivity.drawerLayout.closeDrawers();
                break;

            case 2:
                recentAddedActivity.drawerLayout.closeDrawers();
                RecentAddedActivity.closeSlider();
                (new Handler()).postDelayed(new RecentAddedFileBrowserAction(this), 225L);
                break;

            case 3:
                recentAddedActivity.drawerLayout.closeDrawers();
                RecentAddedActivity.closeSlider();
                (new Handler()).postDelayed(new RecentAddedCarPlayerAction(this), 225L);
                break;

            case 4:
                recentAddedActivity.drawerLayout.closeDrawers();
                RecentAddedActivity.closeSlider();
                (new Handler()).postDelayed(new RecentAddedArtistAction(this), 225L);
                break;

            case 5:
                recentAddedActivity.drawerLayout.closeDrawers();
                RecentAddedActivity.closeSlider();
                (new Handler()).postDelayed(new RecentAddedAlbumAction(this), 225L);
                break;
        }
    }

    RecentAddedDrawerItemListener(RecentAddedActivity recentAddedActivity) {
        super();
        this.recentAddedActivity = recentAddedActivity;
    }
}
