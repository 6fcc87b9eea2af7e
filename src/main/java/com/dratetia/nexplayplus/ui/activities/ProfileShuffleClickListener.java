/*
 * Forwards a click to ProfileActivity.shuffleOrPlay, which decides between shuffling and playing.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.view.View;

final class ProfileShuffleClickListener implements View.OnClickListener {
    final ProfileActivity profileActivity;

    ProfileShuffleClickListener(ProfileActivity profileActivity) {
        super();
        this.profileActivity = profileActivity;
    }

    @Override
    public final void onClick(View v) {
        profileActivity.shuffleOrPlay();
    }
}
