package com.dratetia.nexplayplus.ui.activities;

/**
 * Posted for drawer position 1. When run, it passes the activity to access$1200.
 */
final class ProfileDrawerAction1 implements Runnable{

    final ProfileDrawerItemListener itemListener;

    @Override
    public final void run() {
        ProfileActivity.openRecent(itemListener.profileActivity);
    }

    ProfileDrawerAction1(ProfileDrawerItemListener profileDrawerItemListener) {
        super();
        itemListener = profileDrawerItemListener;
    }
}
