package com.dratetia.nexplayplus.ui.activities;

/**
 * Posted for drawer position 2. When run, it passes the activity to openFileBrowser.
 */
final class RecentAddedFileBrowserAction implements Runnable{

    final RecentAddedDrawerItemListener itemListener;

    @Override
    public final void run() {
        RecentAddedActivity.openFileBrowser(itemListener.recentAddedActivity);
    }

    RecentAddedFileBrowserAction(RecentAddedDrawerItemListener drawerItemListener) {
        super();
        itemListener = drawerItemListener;
    }
}
