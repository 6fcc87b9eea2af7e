package com.dratetia.nexplayplus.ui.activities;

/**
 * Posted for drawer position 3. When run, it passes the activity to access$400.
 */
final class RecentAddedDrawerAction2 implements Runnable{

    final RecentAddedDrawerItemListener itemListener;

    @Override
    public final void run() {
        RecentAddedActivity.access$400(itemListener.recentAddedActivity);
    }

    RecentAddedDrawerAction2(RecentAddedDrawerItemListener drawerItemListener) {
        super();
        itemListener = drawerItemListener;
    }
}
