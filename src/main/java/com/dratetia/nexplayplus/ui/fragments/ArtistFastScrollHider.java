/*
 * Hides the artist view's fast-scroll thumb by turning off always-visible, then has ArtistFragment
 * refresh its fast-scroll state.
 */
package com.dratetia.nexplayplus.ui.fragments;

final class ArtistFastScrollHider implements Runnable {
    final ArtistFragment fragment;

    ArtistFastScrollHider(ArtistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.pendingScrollView.setFastScrollAlwaysVisible(false);
        this.fragment.updateFastScroll();
    }
}
