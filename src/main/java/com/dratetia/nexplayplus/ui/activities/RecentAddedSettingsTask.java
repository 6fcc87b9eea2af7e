package com.dratetia.nexplayplus.ui.activities;

/**
 * Delayed step of RecentAddedSettingsClickListener, posted to run 225 ms after the click.
 */
final class RecentAddedSettingsTask implements Runnable{

    final RecentAddedSettingsClickListener clickListener;

    @Override
    public final void run() {
        RecentAddedActivity.openSettings(clickListener.recentAddedActivity);
    }

    RecentAddedSettingsTask(RecentAddedSettingsClickListener clickListener) {
        super();
        this.clickListener = clickListener;
    }
}
