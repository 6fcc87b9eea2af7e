package com.dratetia.nexplayplus.ui.fragments;

import android.os.SystemClock;
import android.widget.SeekBar;

import com.dratetia.nexplayplus.utils.MusicUtils;

/*
 * Seeks the playing track as the queue's progress bar is dragged;
 * while a finger is on the bar its position overrides the service's
 */
final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

    final MaterialQueueFragment fragment;

    SeekBarChangeListener(MaterialQueueFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (!fromUser || MusicUtils.mService == null) {
            return;
        }
        final long now = SystemClock.elapsedRealtime();
        // Seeks at most once every 250 ms; the bar counts thousandths of the track
        if (now - fragment.lastSeekBarEventTime > 250) {
            fragment.lastSeekBarEventTime = now;
            fragment.seekPosition = MusicUtils.duration() * progress / 1000;
            MusicUtils.seek(fragment.seekPosition);
            if (!fragment.isTouching) {
                fragment.seekPosition = -1;
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) {
        fragment.lastSeekBarEventTime = 0;
        fragment.isTouching = true;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {
        if (fragment.seekPosition != -1) {
            MusicUtils.seek(fragment.seekPosition);
        }
        fragment.seekPosition = -1;
        fragment.isTouching = false;
    }
}
