/*
 * Sets backgroundView to GONE once its animation ends, so the faded view takes no layout space and
 * gets no touches afterwards. The start, repeat and cancel callbacks do nothing.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.animation.Animator;
import android.view.View;

final class LyricsFadeOutListener implements Animator.AnimatorListener {
    final LyricsActivity lyricsActivity;

    LyricsFadeOutListener(LyricsActivity lyricsActivity) {
        super();
        this.lyricsActivity = lyricsActivity;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {

    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        lyricsActivity.backgroundView.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {

    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
