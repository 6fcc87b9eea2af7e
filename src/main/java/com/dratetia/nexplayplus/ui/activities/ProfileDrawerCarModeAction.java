package com.dratetia.nexplayplus.ui.activities;

/**
 * Posted for drawer position 3. When run, it passes the activity to openCarMode.
 */
final class ProfileDrawerCarModeAction implements Runnable{

    final ProfileDrawerItemListener itemListener;

    @Override
    public final void run() {
        ProfileActivity.openCarMode(itemListener.profileActivity);
    }

    ProfileDrawerCarModeAction(ProfileDrawerItemListener profileDrawerItemListener) {
        super();
        itemListener = profileDrawerItemListener;
    }
}
