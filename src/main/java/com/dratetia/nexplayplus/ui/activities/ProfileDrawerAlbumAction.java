/*
 * Posted for drawer position 5 by the profile drawer item listener; when run, it calls
 * goCurrentAlbum on that listener's activity.
 */
package com.dratetia.nexplayplus.ui.activities;

final class ProfileDrawerAlbumAction implements Runnable{

    final ProfileDrawerItemListener itemListener;

    @Override
    public final void run() {
        itemListener.profileActivity.goCurrentAlbum();
    }

    ProfileDrawerAlbumAction(ProfileDrawerItemListener profileDrawerItemListener) {
        super();
        itemListener = profileDrawerItemListener;
    }
}
