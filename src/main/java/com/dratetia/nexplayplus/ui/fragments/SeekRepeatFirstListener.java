package com.dratetia.nexplayplus.ui.fragments;

import android.view.View;

import com.dratetia.nexplayplus.widgets.RepeatingImageButton;

final class SeekRepeatFirstListener
        implements RepeatingImageButton.RepeatListener {
    final AudioPlayerFragment fragment;

    SeekRepeatFirstListener(AudioPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRepeat(View view, long howlong, int repcnt) {
        // Passes each repeat tick, with its count and the time held, to the fragment's
        // scanBackward.
        this.fragment.scanBackward(repcnt, howlong);
    }
}
