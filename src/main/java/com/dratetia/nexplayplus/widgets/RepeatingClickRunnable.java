/*
 * Fires a repeat on a RepeatingImageButton, then reposts itself every 400 ms while the button
 * stays pressed, so releasing the button ends the loop.
 */
package com.dratetia.nexplayplus.widgets;

final class RepeatingClickRunnable implements Runnable {

    RepeatingClickRunnable( final RepeatingImageButton button ) {
        this.button = button;
    }

    final RepeatingImageButton button;

    @Override
    public final void run() {
        this.button.fireRepeat( false );
        if( this.button.isPressed() ) {

            // continue repeating
            this.button.postDelayed( this, 400 );
        }
    }
}
