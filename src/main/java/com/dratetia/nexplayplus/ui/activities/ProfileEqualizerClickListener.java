package com.dratetia.nexplayplus.ui.activities;

import android.os.Handler;
import android.view.View;

/**
 * On click, closes the drawers and the slider. It then calls openEqualizer on the activity 225 ms
 * later.
 */
final class ProfileEqualizerClickListener implements View.OnClickListener {

    final ProfileActivity profileActivity;

    @Override
    public final void onClick(View view) {
        profileActivity.drawerLayout.closeDrawers();
        ProfileActivity.closeSlider();
        (new Handler()).postDelayed(new ProfileEqualizerTask(this), 225L);
    }

    ProfileEqualizerClickListener(ProfileActivity profileActivity) {
        super();
        this.profileActivity = profileActivity;
    }
}
