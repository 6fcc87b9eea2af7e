package com.dratetia.nexplayplus.ui.activities;

/**
 * Delayed step of ProfileSliderDismissListener, posted to run 225 ms after the click.
 */
final class ProfileSliderDismissTask implements Runnable {

    final ProfileSliderDismissListener dismissListener;

    @Override
    public final void run() {
        ProfileActivity.openEqualizer(dismissListener.profileActivity);
    }

    ProfileSliderDismissTask(ProfileSliderDismissListener profilesliderdismissl) {
        super();
        dismissListener = profilesliderdismissl;
    }
}
