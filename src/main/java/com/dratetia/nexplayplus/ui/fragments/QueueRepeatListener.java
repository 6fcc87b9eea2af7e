package com.dratetia.nexplayplus.ui.fragments;

import android.view.View;

import com.dratetia.nexplayplus.widgets.RepeatingImageButton;

/*
 * Forwards the repeat events of a RepeatingImageButton
 * to the fragment's scanBackward() method
 */
final class QueueRepeatListener implements RepeatingImageButton.RepeatListener {

    final MaterialQueueFragment fragment;

    QueueRepeatListener(MaterialQueueFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRepeat(View v, long howlong, int repcnt) {
        // Note the order: repeat count first, then hold duration, the reverse of onRepeat's
        // parameters.
        fragment.scanBackward(repcnt, howlong);
    }
}
