/*
 * Forwards each repeat event of the held seek-forward button to the car player's scanForward.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.view.View;

import com.dratetia.nexplayplus.widgets.RepeatingImageButton.RepeatListener;

final class CarSeekForwardRepeatListener implements RepeatListener {
    final CarPlayerActivity activity;
    CarSeekForwardRepeatListener(final CarPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRepeat(final View view, final long duration, final int repeatCount) {
    	// The arguments are passed in scanForward's order, which is the repeat count first and
    	// then the held duration.
    	this.activity.scanForward(repeatCount, duration);
    }
}
