/*
 * Posted for drawer position 5 by the recently added drawer item listener; when run, it calls
 * goCurrentAlbum on that listener's activity.
 */
package com.dratetia.nexplayplus.ui.activities;

final class RecentAddedAlbumAction implements Runnable{

    final RecentAddedDrawerItemListener itemListener;

    @Override
    public final void run() {
        itemListener.recentAddedActivity.goCurrentAlbum();
    }

    RecentAddedAlbumAction(RecentAddedDrawerItemListener drawerItemListener) {
        super();
        itemListener = drawerItemListener;
    }
}
