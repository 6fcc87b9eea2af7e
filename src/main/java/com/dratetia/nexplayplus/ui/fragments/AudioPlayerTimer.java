/*
 * Counts down from a given duration and, when it ends, calls TimeIsDone() on the audio player
 * fragment.
 */
package com.dratetia.nexplayplus.ui.fragments;

import android.os.CountDownTimer;

/**
 * Timer that calls TimeIsDone() on the fragment when it finishes
 */
final class AudioPlayerTimer extends CountDownTimer {

    final AudioPlayerFragment fragment;

    AudioPlayerTimer(AudioPlayerFragment fragment, long millisInFuture) {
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
