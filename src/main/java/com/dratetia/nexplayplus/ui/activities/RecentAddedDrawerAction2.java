package com.dratetia.nexplayplus.ui.activities;

/**
 * Posted for drawer position 3. When run, it passes the activity to openCarPlayer.
 */
final class RecentAddedDrawerAction2 implements Runnable{

    final RecentAddedDrawerItemListener itemListener;

    @Override
    public final void run() {
        RecentAddedActivity.openCarPlayer(itemListener.recentAddedActivity);
    }

    RecentAddedDrawerAction2(RecentAddedDrawerItemListener drawerItemListener) {
        super();
        itemListener = drawerItemListener;
    }
}
