/*
 * Turns moves of the player's progress bar into seeks on the playback service. It shares seek
 * state with AudioPlayerFragment through mPosOverride, mIsSeeking, mLastSeekEventTime and
 * mLastDisplayUpdateTime. During a drag, real seeks happen at most once per 250 ms, and in between
 * only the elapsed-time text is refreshed. When the touch ends, the last computed position is
 * sought once more. An mPosOverride of -1 means no position is pending.
 */
package com.dratetia.nexplayplus.ui.fragments;

import android.os.SystemClock;
import android.view.View;
import android.widget.SeekBar;

import com.dratetia.nexplayplus.utils.MusicUtils;

final class ProgressSeekListener
        implements SeekBar.OnSeekBarChangeListener {
    final AudioPlayerFragment fragment;

    ProgressSeekListener(AudioPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgressChanged(final SeekBar bar,
                                  final int progress, final boolean fromuser) {

        // Changes made by code, or made while no service is bound, are ignored, so playback moving
        // the bar never triggers a seek.
        if (!fromuser || (MusicUtils.mService == null))
            return;

        final long now = SystemClock.elapsedRealtime();

        // Progress is read as thousandths of the duration: duration 200000 and progress 250 give
        // 50000.
        if ((now - this.fragment.mLastSeekEventTime) > 250L) {
            this.fragment.mLastSeekEventTime = now;
            this.fragment.mLastDisplayUpdateTime = now;
            this.fragment.mPosOverride = MusicUtils.duration()
                    * progress
                    / 1000;
            MusicUtils.seek(this.fragment.mPosOverride);

            // Outside a touch drag, such as a key-driven change, the seek is final, so no pending
            // override is kept.
            if (!this.fragment.mIsSeeking)
                this.fragment.mPosOverride = -1;
        } else if ((now - this.fragment.mLastDisplayUpdateTime) > 5L) {
            this.fragment.mLastDisplayUpdateTime = now;
            this.fragment.mPosOverride = MusicUtils.duration()
                    * progress
                    / 1000;
            this.fragment.updateElapsedText(this.fragment.mPosOverride);
        }
    }

    @Override
    public final void onStartTrackingTouch(final SeekBar bar) {
        // Zeroing the last seek time lets the first move of a drag pass the 250 ms check and seek
        // at once.
        this.fragment.mLastSeekEventTime = 0L;
        this.fragment.mIsSeeking = true;
        this.fragment.mElapsedTime.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onStopTrackingTouch(final SeekBar bar) {
        // Seeks to the last computed position, even if that move was throttled, so playback lands
        // where the finger stopped; -1 means nothing is pending.
        if (this.fragment.mPosOverride != -1)
            MusicUtils.seek(this.fragment.mPosOverride);

        this.fragment.mPosOverride = -1;
        this.fragment.mIsSeeking = false;
    }
}
