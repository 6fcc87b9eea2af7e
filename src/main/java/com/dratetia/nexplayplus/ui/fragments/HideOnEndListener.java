/*
 * Animation listener for the audio player fragment that sets the lyric view to GONE once an
 * animation ends. It pairs with ShowOnStartListener, which makes the view visible when one starts.
 */
package com.dratetia.nexplayplus.ui.fragments;

import android.animation.Animator;
import android.view.View;

/*
 * A listener that hides the lyric view when the animation
 * has ended
 */
final class HideOnEndListener implements Animator.AnimatorListener {

    final AudioPlayerFragment fragment;

    HideOnEndListener(AudioPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // GONE, unlike INVISIBLE, also frees the layout space the lyric view took.
        fragment.mLyricView.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }
}
