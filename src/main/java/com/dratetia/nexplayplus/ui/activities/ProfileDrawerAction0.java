package com.dratetia.nexplayplus.ui.activities;

/**
 * Posted for drawer position 0. When run, it passes the activity to access$1100.
 */
final class ProfileDrawerAction0 implements Runnable{

    final ProfileDrawerItemListener itemListener;

    @Override
    public final void run() {
        ProfileActivity.openHome(itemListener.profileActivity);
    }

    ProfileDrawerAction0(ProfileDrawerItemListener profileDrawerItemListener) {
        super();
        itemListener = profileDrawerItemListener;
    }
}
