package com.dratetia.nexplayplus.ui.activities;

/**
 * Posted for drawer position 2. When run, it passes the activity to access$300.
 */
final class RecentAddedDrawerAction1 implements Runnable{

    final RecentAddedDrawerItemListener itemListener;

    @Override
    public final void run() {
        RecentAddedActivity.access$300(itemListener.recentAddedActivity);
    }

    RecentAddedDrawerAction1(RecentAddedDrawerItemListener drawerItemListener) {
        super();
        itemListener = drawerItemListener;
    }
}
