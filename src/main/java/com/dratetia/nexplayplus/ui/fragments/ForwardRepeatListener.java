package com.dratetia.nexplayplus.ui.fragments;

import android.view.View;

import com.dratetia.nexplayplus.widgets.RepeatingImageButton;

/*
 * Forwards the repeat events of the queue's forward button
 * to the fragment's scanForward() method
 */
final class ForwardRepeatListener implements RepeatingImageButton.RepeatListener {

    final MaterialQueueFragment fragment;

    ForwardRepeatListener(MaterialQueueFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRepeat(View v, long howlong, int repcnt) {
        fragment.scanForward(repcnt, howlong);
    }
}
