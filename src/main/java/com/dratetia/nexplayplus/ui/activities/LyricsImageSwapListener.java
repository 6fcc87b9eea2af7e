/*
 * Chains two view animations on the floating button. When the animation this listener is attached
 * to ends, the button's image is replaced with the stored drawable and the stored ScaleAnimation
 * starts, so the icon changes between the two.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

final class LyricsImageSwapListener implements Animation.AnimationListener {
    final LyricsActivity lyricsActivity;
    private final Drawable drawable;
    private final ScaleAnimation animation;

    LyricsImageSwapListener(LyricsActivity lyricsActivity, Drawable d, ScaleAnimation s) {
        super();
        this.lyricsActivity = lyricsActivity;
        this.drawable = d;
        this.animation = s;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation endedAnimation) {
        // The drawable is swapped before the second animation starts, so that animation plays with
        // the new icon.
        lyricsActivity.fab.setImageDrawable(drawable);
        lyricsActivity.fab.startAnimation(animation);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }
}
