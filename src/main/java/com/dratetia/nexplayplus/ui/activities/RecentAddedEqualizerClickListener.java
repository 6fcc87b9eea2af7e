package com.dratetia.nexplayplus.ui.activities;

import android.os.Handler;
import android.view.View;

/**
 * On click, closes the drawers and the slider. It then calls openEqualizer on the activity 225 ms
 * later.
 */
final class RecentAddedEqualizerClickListener implements View.OnClickListener {

    final RecentAddedActivity recentAddedActivity;

    @Override
    public final void onClick(View view) {
        recentAddedActivity.drawerLayout.closeDrawers();
        RecentAddedActivity.closeSlider();
        (new Handler()).postDelayed(new RecentAddedEqualizerTask(this), 225L);
    }

    RecentAddedEqualizerClickListener(RecentAddedActivity recentAddedActivity) {
        super();
        this.recentAddedActivity = recentAddedActivity;
    }
}
