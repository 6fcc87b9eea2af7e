package com.dratetia.nexplayplus.ui.activities;

/**
 * Posted for drawer position 4. When run, it passes the activity to access$1500.
 */
final class ProfileDrawerAction4 implements Runnable{

    final ProfileDrawerItemListener itemListener;

    @Override
    public final void run() {
        ProfileActivity.openCurrentArtist(itemListener.profileActivity);
    }

    ProfileDrawerAction4(ProfileDrawerItemListener profileDrawerItemListener) {
        super();
        itemListener = profileDrawerItemListener;
    }
}
