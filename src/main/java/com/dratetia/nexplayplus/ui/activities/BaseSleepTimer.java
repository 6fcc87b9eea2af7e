/*
 * Counts down the given time and then calls the activity's TimeIsDone once.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.os.CountDownTimer;

final class BaseSleepTimer extends CountDownTimer {
    final BaseActivity activity;
    BaseSleepTimer(final BaseActivity activity, final long millisInFuture) {
        // Ticks every 1000 ms, but onTick does nothing, so only the finish matters.
        super(millisInFuture, 1000);
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
    	this.activity.TimeIsDone();
    }

    /**
     * @param millisUntilFinished The amount of time until finished.
     */
    @Override
    public final void onTick(final long millisUntilFinished) {
    }
}
