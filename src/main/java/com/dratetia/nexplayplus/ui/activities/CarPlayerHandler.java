/*
 * Runs on the Handler's looper and handles only what 1, which refreshes the car player's time and
 * queues the next refresh with the returned value.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class CarPlayerHandler extends Handler {
    /**
     * Weak, so pending messages alone do not keep the activity alive.
     */
    private final WeakReference activityRef;

    public CarPlayerHandler(final CarPlayerActivity activity) {
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public final void handleMessage(final Message msg) {
        // Other message codes are ignored.
        switch (msg.what) {
            case 1:
                final long next = ((CarPlayerActivity)this.activityRef.get()).refreshCurrentTime();
                ((CarPlayerActivity)this.activityRef.get()).queueNextRefresh(next);
                break;
            default:
                break;
        }
    }
}
