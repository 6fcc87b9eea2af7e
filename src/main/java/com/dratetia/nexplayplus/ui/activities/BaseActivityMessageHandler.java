/*
 * Handles messages for the activity: what 1 refreshes the shown playback time and schedules the
 * next refresh, and what 2 calls onRefresh.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.os.Handler;
import android.os.Message;

final class BaseActivityMessageHandler implements Handler.Callback {
    final BaseActivity activity;
    BaseActivityMessageHandler(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(final Message msg) {
        switch (msg.what) {
        case 1: {
            // Refresh the current time and schedule the next refresh
            final long next = this.activity.refreshCurrentTime();
            // The value that refreshCurrentTime returns is passed straight to queueNextRefresh.
            this.activity.queueNextRefresh(next);
            break;
        }
        case 2:
            this.activity.onRefresh();
            break;
        default:
            break;
        }
        // Returning true tells the Handler that the message is handled, so the Handler's own
        // handleMessage is not called.
        return true;
    }
}
