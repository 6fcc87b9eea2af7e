/*
 * Restores the floating button's scale properties to 1.0 on both axes once its animation ends, so
 * the button is back at full size for the next animation. The start and repeat callbacks do
 * nothing.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.view.animation.Animation;

final class LyricsScaleResetListener implements Animation.AnimationListener {
    final LyricsActivity lyricsActivity;

    LyricsScaleResetListener(LyricsActivity lyricsActivity) {
        super();
        this.lyricsActivity = lyricsActivity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        lyricsActivity.fab.setScaleX(1.0f);
        lyricsActivity.fab.setScaleY(1.0f);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }
}
