package com.dratetia.nexplayplus.ui.activities;

/**
 * Posted for drawer position 2. When run, it passes the activity to openFileBrowser.
 */
final class ProfileDrawerFileBrowserAction implements Runnable{

    final ProfileDrawerItemListener itemListener;

    @Override
    public final void run() {
        ProfileActivity.openFileBrowser(itemListener.profileActivity);
    }

    ProfileDrawerFileBrowserAction(ProfileDrawerItemListener profileDrawerItemListener) {
        super();
        itemListener = profileDrawerItemListener;
    }
}
