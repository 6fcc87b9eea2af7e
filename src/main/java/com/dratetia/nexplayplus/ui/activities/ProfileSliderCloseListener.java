package com.dratetia.nexplayplus.ui.activities;

import android.os.Handler;
import android.view.View;

/**
 * On click, closes the drawers and the slider. It then calls access$1600 on the activity 225 ms
 * later.
 */
final class ProfileSliderCloseListener implements View.OnClickListener {

    final ProfileActivity profileActivity;

    @Override
    public final void onClick(View view) {
        profileActivity.drawerLayout.closeDrawers();
        ProfileActivity.closeSlider();
        (new Handler()).postDelayed(new ProfileSliderCloseTask(this), 225L);
    }

    ProfileSliderCloseListener(ProfileActivity profileactivity) {
        super();
        profileActivity = profileactivity;
    }
}
