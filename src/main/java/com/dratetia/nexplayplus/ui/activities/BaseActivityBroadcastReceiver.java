/*
 * Routes the player's broadcast actions to the activity that registered this receiver. A metadata
 * change refreshes the now-playing info and the options menu, then notifies every registered
 * music-state listener. A play-state change updates the play/pause button, and a repeat or shuffle
 * change updates both mode buttons. A refresh makes each listener restart its loader. Actions that
 * match none of these are ignored.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dratetia.nexplayplus.MusicStateListener;

import java.lang.ref.WeakReference;

final class BaseActivityBroadcastReceiver extends BroadcastReceiver {
    /**
     * The activity is held weakly, so this receiver alone does not keep it from being garbage
     * collected.
     */
    private final WeakReference activityRef;

    public BaseActivityBroadcastReceiver(final BaseActivity activity) {
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        // Actions are compared as exact strings. A repeat change and a shuffle change take the
        // same branch below.
        if (action.equals("com.dratetia.nexplayplus.metachanged")) {
            ((BaseActivity) this.activityRef.get()).updateNowPlayingInfo();
            ((BaseActivity) this.activityRef.get()).invalidateOptionsMenu();

            // Null entries in the activity's listener list are skipped rather than called.
            for (final MusicStateListener listener : ((BaseActivity) this.activityRef.get()).mMusicStateListeners) {

                if (listener != null) {
                    listener.onMetaChanged();
                }
            }

        } else if (action.equals("com.dratetia.nexplayplus.playstatechanged")) {
            ((BaseActivity) this.activityRef.get()).mPlayPauseButton.updateState();
        } else if (action.equals("com.dratetia.nexplayplus.repeatmodechanged") || action.equals("com.dratetia.nexplayplus.shufflemodechanged")) {
            ((BaseActivity) this.activityRef.get()).mRepeatButton.updateRepeatState();
            ((BaseActivity) this.activityRef.get()).mShuffleButton.updateShuffleState();
        } else if (action.equals("com.dratetia.nexplayplus.refresh")) {
            for (final MusicStateListener listener : ((BaseActivity) this.activityRef.get()).mMusicStateListeners) {
                if (listener != null) {
                    listener.restartLoader();
                }
            }
        }
    }
}
