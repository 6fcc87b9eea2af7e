/*
 * Holds a MaterialQueueFragment and calls its slideToTop on nowPlayingView when a touch-driven
 * scroll starts while that view is visible.
 */
package com.dratetia.nexplayplus.ui.fragments;

import android.view.View;
import android.widget.AbsListView;

/*
 * Slides the now-playing view away once the user starts scrolling the queue
 */
final class QueueScrollListener implements AbsListView.OnScrollListener {

    final MaterialQueueFragment fragment;

    QueueScrollListener(MaterialQueueFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Flings and idle states are ignored, and the visibility check keeps slideToTop from
        // running on a view that is not shown.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL && fragment.nowPlayingView.getVisibility() == View.VISIBLE) {
            fragment.slideToTop(fragment.nowPlayingView);
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
