/*
 * Scrolls the carousel horizontally to one of its two ends: x is 0 when tab 0 is current and
 * maxScrollX otherwise, and y is always 0.
 */
package com.dratetia.nexplayplus.widgets;

final class CarouselScrollRunnable implements Runnable {

    CarouselScrollRunnable( final ProfileTabCarousel carousel ) {
        this.carousel = carousel;
    }

    final ProfileTabCarousel carousel;

    @Override
    public final void run() {
        this.carousel.scrollTo( this.carousel.currentTab == 0 ? 0 : this.carousel.maxScrollX, 0 );
    }
}
