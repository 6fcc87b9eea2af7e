package com.dratetia.nexplayplus.ui.activities;

/**
 * Posted for drawer position 0. When run, it passes the activity to openHome.
 */
final class ProfileDrawerHomeAction implements Runnable{

    final ProfileDrawerItemListener itemListener;

    @Override
    public final void run() {
        ProfileActivity.openHome(itemListener.profileActivity);
    }

    ProfileDrawerHomeAction(ProfileDrawerItemListener profileDrawerItemListener) {
        super();
        itemListener = profileDrawerItemListener;
    }
}
