/*
 * Updates the car player screen on player broadcasts: now-playing info and menu on a metadata
 * change, the play/pause button on a play-state change, and the shuffle and repeat buttons on
 * either mode change.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

final class CarPlayerBroadcastReceiver extends BroadcastReceiver {
    /**
     * The weak reference alone does not keep the activity reachable.
     */
    private final WeakReference activityRef;

    public CarPlayerBroadcastReceiver(final CarPlayerActivity activity) {
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        // Only these exact action strings are handled. A repeat change and a shuffle change both
        // update both buttons.
        if (action.equals("com.dratetia.nexplayplus.metachanged")) {
            ((CarPlayerActivity) this.activityRef.get()).updateNowPlayingInfo();
            ((CarPlayerActivity) this.activityRef.get()).invalidateOptionsMenu();
        } else if (action.equals("com.dratetia.nexplayplus.playstatechanged")) {
            ((CarPlayerActivity) this.activityRef.get()).mPlayPauseButton.updateState();
        } else if (action.equals("com.dratetia.nexplayplus.repeatmodechanged") || action.equals("com.dratetia.nexplayplus.shufflemodechanged")) {
            ((CarPlayerActivity) this.activityRef.get()).mShuffleButton.updateShuffleState();
            ((CarPlayerActivity) this.activityRef.get()).mRepeatButton.updateRepeatState();
        }
    }
}
