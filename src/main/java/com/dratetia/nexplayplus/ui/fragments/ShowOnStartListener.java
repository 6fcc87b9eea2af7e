/*
 * Animation listener that sets the fragment's lyric view to VISIBLE when an animation starts. This
 * lets the view be seen while it animates in, and pairs with HideOnEndListener.
 */
package com.dratetia.nexplayplus.ui.fragments;

import android.animation.Animator;
import android.view.View;

/*
 * A listener that shows the lyric view when the animation
 * starts
 */
final class ShowOnStartListener implements Animator.AnimatorListener {

    final AudioPlayerFragment fragment;

    ShowOnStartListener(AudioPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // Visibility is set at the start, not the end, so the whole animation can be seen.
        fragment.mLyricView.setVisibility(View.VISIBLE);
    }
}
