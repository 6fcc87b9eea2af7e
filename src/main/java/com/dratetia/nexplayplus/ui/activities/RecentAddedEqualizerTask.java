package com.dratetia.nexplayplus.ui.activities;

/**
 * Delayed step of RecentAddedEqualizerClickListener, posted to run 225 ms after the click.
 */
final class RecentAddedEqualizerTask implements Runnable {

    final RecentAddedEqualizerClickListener clickListener;

    @Override
    public final void run() {
        RecentAddedActivity.openEqualizer(clickListener.recentAddedActivity);
    }

    RecentAddedEqualizerTask(RecentAddedEqualizerClickListener clickListener) {
        super();
        this.clickListener = clickListener;
    }
}
