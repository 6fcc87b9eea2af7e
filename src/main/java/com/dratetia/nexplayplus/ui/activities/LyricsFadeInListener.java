/*
 * Makes backgroundView visible as soon as its animation starts, so the fade-in is seen from its
 * first frame. The other three callbacks do nothing. It pairs with LyricsFadeOutListener, which
 * hides the same view.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.animation.Animator;
import android.view.View;

final class LyricsFadeInListener implements Animator.AnimatorListener {
    final LyricsActivity lyricsActivity;

    LyricsFadeInListener(LyricsActivity lyricsActivity) {
        super();
        this.lyricsActivity = lyricsActivity;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {

    }

    @Override
    public final void onAnimationEnd(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {

    }

    @Override
    public final void onAnimationStart(Animator animator) {
        lyricsActivity.backgroundView.setVisibility(View.VISIBLE);
    }
}
