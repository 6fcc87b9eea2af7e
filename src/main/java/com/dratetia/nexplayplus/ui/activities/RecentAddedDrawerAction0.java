package com.dratetia.nexplayplus.ui.activities;

/**
 * Posted for drawer position 0. When run, it passes the activity to access$200.
 */
final class RecentAddedDrawerAction0 implements Runnable{

    final RecentAddedDrawerItemListener itemListener;

    @Override
    public final void run() {
        RecentAddedActivity.access$200(itemListener.recentAddedActivity);
    }

    RecentAddedDrawerAction0(RecentAddedDrawerItemListener drawerItemListener) {
        super();
        itemListener = drawerItemListener;
    }
}
