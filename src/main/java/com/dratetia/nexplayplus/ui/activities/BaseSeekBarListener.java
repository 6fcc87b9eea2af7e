package com.dratetia.nexplayplus.ui.activities;

import android.os.RemoteException;
import android.os.SystemClock;
import android.widget.SeekBar;

import com.dratetia.nexplayplus.utils.MusicUtils;

/**
 * Seeks the music service while the user drags the seek bar, at most once every 250 ms, and to
 * where the bar is let go.
 */
final class BaseSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final BaseActivity baseActivity;

    @Override
    public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {

        // fromUser is true only for user changes, so progress set by code never seeks. Nothing happens
        // without a service.
        if (fromUser && MusicUtils.mService != null) {
            long now = SystemClock.elapsedRealtime();
            // Throttled by elapsedRealtime. Progress is read as thousandths of duration, so
            // duration 200000 and progress 250 give 50000.
            if (now - baseActivity.lastSeekTime > 250L) {
                baseActivity.lastSeekTime = now;
                baseActivity.seekPosition = (baseActivity.duration * progress) / 1000L;

                try {
                    MusicUtils.mService.seek(baseActivity.seekPosition);
                } catch(RemoteException remoteexception) {
                    // A failed remote seek is only logged, and lastSeekTime has already been
                    // updated.
                    remoteexception.printStackTrace();
                }

                if(!baseActivity.userTracking) {
                    baseActivity.refreshCurrentTime();
                    baseActivity.seekPosition = -1L;
                }
            }
        }
    }

    /**
     * Resetting lastSeekTime to 0 lets the first drag move seek at once.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekbar) {
        baseActivity.lastSeekTime = 0L;
        baseActivity.userTracking = true;
    }

    /**
     * Seeks to where the bar is let go, which the throttle may have skipped. -1 marks that no
     * seek position is pending.
     */
    @Override
    public final void onStopTrackingTouch(SeekBar seekbar) {
        MusicUtils.seek(baseActivity.duration * seekbar.getProgress() / 1000L);
        baseActivity.seekPosition = -1L;
        baseActivity.userTracking = false;
    }

    BaseSeekBarListener(BaseActivity baseactivity) {
        super();
        baseActivity = baseactivity;
    }   }
