package com.dratetia.nexplayplus.ui.activities;

/**
 * Delayed step of ProfileSliderCloseListener, posted to run 225 ms after the click.
 */
final class ProfileSliderCloseTask implements Runnable{

    final ProfileSliderCloseListener closeListener;

    @Override
    public final void run() {
        ProfileActivity.openSettings(closeListener.profileActivity);
    }

    ProfileSliderCloseTask(ProfileSliderCloseListener profilesliderclosel) {
        super();
        closeListener = profilesliderclosel;
    }
}
