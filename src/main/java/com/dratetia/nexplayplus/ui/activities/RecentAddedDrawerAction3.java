package com.dratetia.nexplayplus.ui.activities;

/**
 * Posted for drawer position 4. When run, it passes the activity to goCurrentArtist.
 */
final class RecentAddedDrawerAction3 implements Runnable{

    final RecentAddedDrawerItemListener itemListener;

    @Override
    public final void run() {
        RecentAddedActivity.goCurrentArtist(itemListener.recentAddedActivity);
    }

    RecentAddedDrawerAction3(RecentAddedDrawerItemListener drawerItemListener) {
        super();
        itemListener = drawerItemListener;
    }
}
