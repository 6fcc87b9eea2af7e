package com.dratetia.nexplayplus.ui.activities;

import android.os.Handler;
import android.view.View;

/**
 * On click, closes the drawers and the slider. It then calls access$1700 on the activity 225 ms
 * later.
 */
final class ProfileSliderDismissListener implements View.OnClickListener {

    final ProfileActivity profileActivity;

    @Override
    public final void onClick(View view) {
        profileActivity.drawerLayout.closeDrawers();
        ProfileActivity.closeSlider();
        (new Handler()).postDelayed(new ProfileSliderDismissTask(this), 225L);
    }

    ProfileSliderDismissListener(ProfileActivity profileactivity) {
        super();
        profileActivity = profileactivity;
    }
}
