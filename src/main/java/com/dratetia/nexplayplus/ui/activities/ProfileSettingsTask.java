package com.dratetia.nexplayplus.ui.activities;

/**
 * Delayed step of ProfileSettingsClickListener, posted to run 225 ms after the click.
 */
final class ProfileSettingsTask implements Runnable{

    final ProfileSettingsClickListener clickListener;

    @Override
    public final void run() {
        ProfileActivity.openSettings(clickListener.profileActivity);
    }

    ProfileSettingsTask(ProfileSettingsClickListener clickListener) {
        super();
        this.clickListener = clickListener;
    }
}
