/*
 * Gesture callbacks for a ShowHideMasterLayout. A rightward horizontal fling opens the master pane
 * when the layout allows it and the pane is hidden. Every other fling goes to the default handler.
 */
package com.dratetia.nexplayplus.widgets;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {

    FlingGestureListener( final ShowHideMasterLayout layout ) {
        this.layout = layout;
    }

    final ShowHideMasterLayout layout;

    @Override
    public final boolean onDown( final MotionEvent e ) {
        // Returning true claims the down event, which GestureDetector needs before it can report a
        // later fling.
        return true;
    }

    @Override
    public final boolean onFling( final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY ) {
        boolean result = true;
        final ViewConfiguration vc = ViewConfiguration.get( this.layout.getContext() );
        final float absOfVelocityX = Math.abs( velocityX );
        final float absOfVelocityY = Math.abs( velocityY );

        // Example: velocityX 1200 and velocityY 300 pass the direction and dominance tests, and
        // the pane opens if 1200 lies strictly between the device's scaled minimum and maximum
        // fling velocities.
        if( this.layout.showMasterEnabled && !this.layout.masterVisible && velocityX > 0 && absOfVelocityX >= absOfVelocityY && absOfVelocityX > vc.getScaledMinimumFlingVelocity() && absOfVelocityX < vc.getScaledMaximumFlingVelocity() ) {
            this.layout.showMaster( true, 0 );
        } else {
            result = super.onFling( e1, e2, velocityX, velocityY );
        }

        return result;
    }
}
