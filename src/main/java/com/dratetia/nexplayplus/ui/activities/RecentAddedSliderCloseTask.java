package com.dratetia.nexplayplus.ui.activities;

/**
 * Delayed step of RecentAddedSliderCloseListener, posted to run 225 ms after the click.
 */
final class RecentAddedSliderCloseTask implements Runnable {

    final RecentAddedSliderCloseListener clickListener;

    @Override
    public final void run() {
        RecentAddedActivity.openEqualizer(clickListener.recentAddedActivity);
    }

    RecentAddedSliderCloseTask(RecentAddedSliderCloseListener recentaddedsliderclosel) {
        super();
        this.clickListener = recentaddedsliderclosel;
    }
}
