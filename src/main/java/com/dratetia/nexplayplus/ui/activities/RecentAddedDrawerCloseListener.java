package com.dratetia.nexplayplus.ui.activities;

import android.os.Handler;
import android.view.View;

/**
 * On click, closes the drawers and the slider. It then calls openSettings on the activity 225 ms
 * later.
 */
final class RecentAddedDrawerCloseListener implements View.OnClickListener {

    final RecentAddedActivity recentAddedActivity;

    @Override
    public final void onClick(View view) {
        recentAddedActivity.drawerLayout.closeDrawers();
        RecentAddedActivity.closeSlider();
        (new Handler()).postDelayed(new RecentAddedDrawerCloseTask(this), 225L);
    }

    RecentAddedDrawerCloseListener(RecentAddedActivity recentaddedactivity) {
        super();
        recentAddedActivity = recentaddedactivity;
    }
}
