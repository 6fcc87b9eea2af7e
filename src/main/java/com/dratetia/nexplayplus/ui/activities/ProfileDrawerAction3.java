package com.dratetia.nexplayplus.ui.activities;

/**
 * Posted for drawer position 3. When run, it passes the activity to access$1400.
 */
final class ProfileDrawerAction3 implements Runnable{

    final ProfileDrawerItemListener itemListener;

    @Override
    public final void run() {
        ProfileActivity.openCarMode(itemListener.profileActivity);
    }

    ProfileDrawerAction3(ProfileDrawerItemListener profileDrawerItemListener) {
        super();
        itemListener = profileDrawerItemListener;
    }
}
