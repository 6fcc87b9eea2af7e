package com.dratetia.nexplayplus.ui.activities;

/**
 * Posted for drawer position 2. When run, it passes the activity to access$1300.
 */
final class ProfileDrawerAction2 implements Runnable{

    final ProfileDrawerItemListener itemListener;

    @Override
    public final void run() {
        ProfileActivity.openFileBrowser(itemListener.profileActivity);
    }

    ProfileDrawerAction2(ProfileDrawerItemListener profileDrawerItemListener) {
        super();
        itemListener = profileDrawerItemListener;
    }
}
