package com.dratetia.nexplayplus.ui.activities;

/**
 * Posted for drawer position 4. When run, it passes the activity to goCurrentArtist.
 */
final class RecentAddedArtistAction implements Runnable{

    final RecentAddedDrawerItemListener itemListener;

    @Override
    public final void run() {
        RecentAddedActivity.goCurrentArtist(itemListener.recentAddedActivity);
    }

    RecentAddedArtistAction(RecentAddedDrawerItemListener drawerItemListener) {
        super();
        itemListener = drawerItemListener;
    }
}
