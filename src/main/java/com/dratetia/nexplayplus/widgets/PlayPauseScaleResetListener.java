/*
 * When an animation on a PlayPauseButton ends, sets the button's scale back to 1 on both axes.
 * Start and repeat do nothing.
 */
package com.dratetia.nexplayplus.widgets;

import android.view.animation.Animation;

final class PlayPauseScaleResetListener implements Animation.AnimationListener {

    PlayPauseScaleResetListener( final PlayPauseButton button ) {
        this.button = button;
    }

    final PlayPauseButton button;


    @Override
    public final void onAnimationEnd( final Animation animation ) {
        this.button.setScaleX( 1f );
        this.button.setScaleY( 1f );
    }

    @Override
    public final void onAnimationRepeat( final Animation animation ) {
    }

    @Override
    public final void onAnimationStart( final Animation animation ) {
    }
}
