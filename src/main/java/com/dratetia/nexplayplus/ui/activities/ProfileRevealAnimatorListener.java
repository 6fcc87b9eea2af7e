/*
 * Listens to the circular reveal built in each panel slide step. Only the end callback acts: it
 * makes the activity's panel view visible again after it was hidden at the open position. It
 * reaches the activity through the slide listener's profileActivity field.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.animation.Animator;
import android.view.View;

final class ProfileRevealAnimatorListener implements Animator.AnimatorListener{

    final ProfilePanelSlideListener panelListener;

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        panelListener.profileActivity.panelView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    ProfileRevealAnimatorListener(ProfilePanelSlideListener panelListener) {
        super();
        this.panelListener = panelListener;
    }
}
