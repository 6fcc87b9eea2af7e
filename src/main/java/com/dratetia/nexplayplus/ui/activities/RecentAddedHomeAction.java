package com.dratetia.nexplayplus.ui.activities;

/**
 * Posted for drawer position 0. When run, it passes the activity to goHome.
 */
final class RecentAddedHomeAction implements Runnable{

    final RecentAddedDrawerItemListener itemListener;

    @Override
    public final void run() {
        RecentAddedActivity.goHome(itemListener.recentAddedActivity);
    }

    RecentAddedHomeAction(RecentAddedDrawerItemListener drawerItemListener) {
        super();
        itemListener = drawerItemListener;
    }
}
