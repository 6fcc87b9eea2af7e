package com.dratetia.nexplayplus.ui.activities;

import android.os.Handler;
import android.view.View;

/**
 * Opens the settings 225 ms after closing the drawer and slider, the same delay the drawer
 * rows use.
 */
final class HomeButtonClickListener implements View.OnClickListener {
    final HomeActivity homeActivity;

    HomeButtonClickListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public final void onClick(View v) {
        homeActivity.drawerLayout.closeDrawers();
        HomeActivity.closeSlider();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                homeActivity.openSettings();
            }
        }, 225);
    }
}
