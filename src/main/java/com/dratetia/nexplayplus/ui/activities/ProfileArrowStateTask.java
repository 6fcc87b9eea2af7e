/*
 * Runnable that animates ProfileActivity's menu icon into the arrow state when run. Because it
 * touches a view, it must run on the UI thread.
 */
package com.dratetia.nexplayplus.ui.activities;

import com.dratetia.nexplayplus.actionbuttons.MaterialMenuDrawable.IconState;

final class ProfileArrowStateTask implements Runnable {
    final ProfileActivity profileActivity;

    ProfileArrowStateTask(ProfileActivity profileActivity) {
        super();
        this.profileActivity = profileActivity;
    }

    @Override
    public final void run() {
        profileActivity.menuIcon.animateState(IconState.ARROW);
    }
}
