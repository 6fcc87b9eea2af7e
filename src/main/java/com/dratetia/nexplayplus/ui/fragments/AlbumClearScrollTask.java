package com.dratetia.nexplayplus.ui.fragments;

/**
 * Puts the album grid's fast-scroll bar back to auto-hide once scrolling has settled (API 19).
 */
final class AlbumClearScrollTask implements Runnable {
	final AlbumFragment fragment;

	AlbumClearScrollTask(AlbumFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.pendingScrollView.setFastScrollAlwaysVisible(false);
	}
}
