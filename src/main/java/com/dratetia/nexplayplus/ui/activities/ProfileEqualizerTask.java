package com.dratetia.nexplayplus.ui.activities;

/**
 * Delayed step of ProfileEqualizerClickListener, posted to run 225 ms after the click.
 */
final class ProfileEqualizerTask implements Runnable {

    final ProfileEqualizerClickListener clickListener;

    @Override
    public final void run() {
        ProfileActivity.openEqualizer(clickListener.profileActivity);
    }

    ProfileEqualizerTask(ProfileEqualizerClickListener clickListener) {
        super();
        this.clickListener = clickListener;
    }
}
