/*
 * Forwards each repeat event of the held seek-back button to the car player's scanBackward.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.view.View;

import com.dratetia.nexplayplus.widgets.RepeatingImageButton.RepeatListener;

final class CarSeekRepeatListener implements RepeatListener {
    final CarPlayerActivity activity;
    CarSeekRepeatListener(final CarPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRepeat(final View view, final long howlong, final int repcnt) {
    	// The repeat count comes first, then the held time, matching scanBackward's order.
    	this.activity.scanBackward(repcnt, howlong);
    }
}
