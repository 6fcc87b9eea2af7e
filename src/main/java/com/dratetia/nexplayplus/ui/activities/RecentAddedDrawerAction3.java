package com.dratetia.nexplayplus.ui.activities;

/**
 * Posted for drawer position 4. When run, it passes the activity to access$500.
 */
final class RecentAddedDrawerAction3 implements Runnable{

    final RecentAddedDrawerItemListener itemListener;

    @Override
    public final void run() {
        RecentAddedActivity.access$500(itemListener.recentAddedActivity);
    }

    RecentAddedDrawerAction3(RecentAddedDrawerItemListener drawerItemListener) {
        super();
        itemListener = drawerItemListener;
    }
}
