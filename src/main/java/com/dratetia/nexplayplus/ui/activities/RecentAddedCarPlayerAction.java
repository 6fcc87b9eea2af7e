package com.dratetia.nexplayplus.ui.activities;

/**
 * Posted for drawer position 3. When run, it passes the activity to openCarPlayer.
 */
final class RecentAddedCarPlayerAction implements Runnable{

    final RecentAddedDrawerItemListener itemListener;

    @Override
    public final void run() {
        RecentAddedActivity.openCarPlayer(itemListener.recentAddedActivity);
    }

    RecentAddedCarPlayerAction(RecentAddedDrawerItemListener drawerItemListener) {
        super();
        itemListener = drawerItemListener;
    }
}
