package com.dratetia.nexplayplus.ui.activities;

import android.os.Handler;
import android.view.View;

/**
 * On click, closes the drawers and the slider. It then calls openEqualizer on the activity 225 ms
 * later.
 */
final class RecentAddedSliderCloseListener implements View.OnClickListener {

    final RecentAddedActivity recentAddedActivity;

    @Override
    public final void onClick(View view) {
        recentAddedActivity.drawerLayout.closeDrawers();
        RecentAddedActivity.closeSlider();
        (new Handler()).postDelayed(new RecentAddedSliderCloseTask(this), 225L);
    }

    RecentAddedSliderCloseListener(RecentAddedActivity recentaddedactivity) {
        super();
        recentAddedActivity = recentaddedactivity;
    }
}
