/*
 * Keeps a ProfileTabCarousel's animating flag in step with one Animator: start and repeat set it
 * true, and end and cancel set it false, so the carousel can tell whether an animation is running.
 */
package com.dratetia.nexplayplus.widgets;

import android.animation.Animator;

final class CarouselAnimatorListener implements Animator.AnimatorListener {

    CarouselAnimatorListener( final ProfileTabCarousel carousel ) {
        this.carousel = carousel;
    }

    final ProfileTabCarousel carousel;

    @Override
    public final void onAnimationCancel( final Animator animation ) {
        // A cancelled animator has stopped as well, so cancel clears the flag just as end does.
        this.carousel.animating = false;
    }

    @Override
    public final void onAnimationEnd( final Animator animation ) {
        this.carousel.animating = false;
    }

    @Override
    public final void onAnimationRepeat( final Animator animation ) {
        this.carousel.animating = true;
    }

    @Override
    public final void onAnimationStart( final Animator animation ) {
        this.carousel.animating = true;
    }
}
