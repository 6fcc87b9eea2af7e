package com.dratetia.nexplayplus.ui.fragments;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler that updates views
 */
final class RefreshHandler extends Handler {

    private final WeakReference<AudioPlayerFragment> fragmentRef;

    public RefreshHandler(AudioPlayerFragment fragment) {
        fragmentRef = new WeakReference<AudioPlayerFragment>(fragment);
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // For what 1, refreshProgress returns a value that goes straight to
                // scheduleProgressUpdate as the next delay. Any other what is ignored.
                long next = fragmentRef.get().refreshProgress();
                fragmentRef.get().scheduleProgressUpdate(next);
                break;
            default:
                break;
        }
    }
}
