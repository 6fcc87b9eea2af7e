package com.dratetia.nexplayplus.ui.fragments;

import android.view.MotionEvent;
import android.view.View;

/*
 * Slides the now-playing view away when the queue list is touched;
 * the touch itself is left to the list
 */
final class QueueTouchListener implements View.OnTouchListener {

    final MaterialQueueFragment fragment;

    QueueTouchListener(MaterialQueueFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && fragment.nowPlayingView.getVisibility() == View.VISIBLE) {
            fragment.slideToTop(fragment.nowPlayingView);
        }
        return false;
    }
}
