/*
 * Listens to the circular reveal that BasePanelSlideListener starts on the player layout, and
 * makes that layout visible when the reveal ends.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.view.View;

final class PanelRevealAnimatorListener implements AnimatorListener {
    final BasePanelSlideListener owner;
    PanelRevealAnimatorListener(final BasePanelSlideListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationCancel(final Animator animation) {
    }

    /**
     * The slide listener sets the player layout INVISIBLE when the panel is nearly expanded, so
     * this end callback is what shows it again. Cancel, repeat and start do nothing.
     */
    @Override
    public final void onAnimationEnd(final Animator animation) {
        // Reveal the panel after the animation is finished.
        this.owner.activity.mPlayerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(final Animator animation) {
    }

    @Override
    public final void onAnimationStart(final Animator animation) {
    }
}
