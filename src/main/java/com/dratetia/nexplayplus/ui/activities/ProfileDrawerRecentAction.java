package com.dratetia.nexplayplus.ui.activities;

/**
 * Posted for drawer position 1. When run, it passes the activity to openRecent.
 */
final class ProfileDrawerRecentAction implements Runnable{

    final ProfileDrawerItemListener itemListener;

    @Override
    public final void run() {
        ProfileActivity.openRecent(itemListener.profileActivity);
    }

    ProfileDrawerRecentAction(ProfileDrawerItemListener profileDrawerItemListener) {
        super();
        itemListener = profileDrawerItemListener;
    }
}
