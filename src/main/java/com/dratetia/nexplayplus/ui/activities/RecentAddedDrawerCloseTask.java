package com.dratetia.nexplayplus.ui.activities;

/**
 * Delayed step of RecentAddedDrawerCloseListener, posted to run 225 ms after the click.
 */
final class RecentAddedDrawerCloseTask implements Runnable{

    final RecentAddedDrawerCloseListener clickListener;

    @Override
    public final void run() {
        RecentAddedActivity.openSettings(clickListener.recentAddedActivity);
    }

    RecentAddedDrawerCloseTask(RecentAddedDrawerCloseListener recentaddeddrawercloselist) {
        super();
        clickListener = recentaddeddrawercloselist;
    }
}
