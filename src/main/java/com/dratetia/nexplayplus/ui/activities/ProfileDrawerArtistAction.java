package com.dratetia.nexplayplus.ui.activities;

/**
 * Posted for drawer position 4. When run, it passes the activity to openCurrentArtist.
 */
final class ProfileDrawerArtistAction implements Runnable{

    final ProfileDrawerItemListener itemListener;

    @Override
    public final void run() {
        ProfileActivity.openCurrentArtist(itemListener.profileActivity);
    }

    ProfileDrawerArtistAction(ProfileDrawerItemListener profileDrawerItemListener) {
        super();
        itemListener = profileDrawerItemListener;
    }
}
