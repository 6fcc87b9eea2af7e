/*
 * Counts down from a given duration and calls TimeIsDone() on the queue fragment when it ends.
 */
package com.dratetia.nexplayplus.ui.fragments;

import android.os.CountDownTimer;

/*
 * Timer that calls TimeIsDone() on the fragment when it finishes
 */
final class QueueTimer extends CountDownTimer {

    final MaterialQueueFragment fragment;

    QueueTimer(MaterialQueueFragment fragment, long millisInFuture) {
        // Ticks come every 1000 ms, but onTick does nothing, so only the finish has an effect.
        super(millisInFuture, 1000);
        this.fragment = fragment;
    }

    @Override
    public final void onFinish() {
        fragment.TimeIsDone();
    }

    @Override
    public final void onTick(long timeRemaining) {
    }
}
