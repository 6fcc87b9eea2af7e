/*
 * Chains two animations on a PlayPauseButton. When the first one ends, the button's image is
 * swapped to the stored resource and the stored ScaleAnimation is started, so the new icon appears
 * during the second animation.
 */
package com.dratetia.nexplayplus.widgets;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

final class PlayPauseSwapAnimationListener implements Animation.AnimationListener {

    PlayPauseSwapAnimationListener( final PlayPauseButton button, final int imageResId, final ScaleAnimation scaleAnimation ) {
        this.button = button;
        this.imageResId = imageResId;
        this.scaleAnimation = scaleAnimation;
    }

    final PlayPauseButton button;
    private final int imageResId;
    private final ScaleAnimation scaleAnimation;


    @Override
    public final void onAnimationEnd( final Animation animation ) {
        // The image is swapped before the second animation starts, so only the new icon is
        // animated.
        this.button.setImageResource( this.imageResId );
        this.button.startAnimation( this.scaleAnimation );
    }

    @Override
    public final void onAnimationRepeat( final Animation animation ) {
    }

    @Override
    public final void onAnimationStart( final Animation animation ) {
    }
}
