/*
 * Animator listener for the queue fragment's now-playing view: it hides the view once its
 * animation finishes, and start, repeat and cancel events do nothing.
 */
package com.dratetia.nexplayplus.ui.fragments;

import android.animation.Animator;
import android.view.View;

final class QueueAnimatorHideListener implements Animator.AnimatorListener
{
	final MaterialQueueFragment fragment;
	
	QueueAnimatorHideListener(MaterialQueueFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onAnimationCancel(Animator animation)
	{
		
	}

	/**
	 * Android also delivers onAnimationEnd after a cancel, so the view is hidden whether the
	 * animation completes or is cancelled.
	 */
	@Override
	public final void onAnimationEnd(Animator animation)
	{
		// GONE, not INVISIBLE, so the view also stops taking up layout space.
		fragment.nowPlayingView.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animator animation)
	{
		
	}

	@Override
	public final void onAnimationStart(Animator animation)
	{
		
	}
}
