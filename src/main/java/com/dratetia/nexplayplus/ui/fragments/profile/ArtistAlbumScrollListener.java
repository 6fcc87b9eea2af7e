/*
 * Pauses and resumes the disk cache of ArtistAlbumFragment's adapter as its list scrolls, reading
 * the "CardAnimation" preference again on every scroll state change. With that preference on, the
 * cache is never paused. Otherwise it is paused during a fling or touch scroll and, once the list
 * is idle, resumed and the rows rebound.
 */
package com.dratetia.nexplayplus.ui.fragments.profile;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.AbsListView;

import com.dratetia.nexplayplus.widgets.VerticalScrollListener;

final class ArtistAlbumScrollListener implements VerticalScrollListener.ScrollableHeader {
    final ArtistAlbumFragment artistAlbumFragment;

    ArtistAlbumScrollListener(ArtistAlbumFragment fragment) {
        artistAlbumFragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(view.getContext());
        boolean cardAnimation = sharedPref.getBoolean("CardAnimation", false);
        if (cardAnimation) {
            artistAlbumFragment.mAdapter.setPauseDiskCache(false);
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            artistAlbumFragment.mAdapter.setPauseDiskCache(true);
        } else {
            artistAlbumFragment.mAdapter.setPauseDiskCache(false);
            // Rebinds the visible rows now that the cache is resumed.
            artistAlbumFragment.mAdapter.notifyDataSetChanged();
        }
    }
}
