/*
 * Maps vertical swipes on the now-playing fragment to slide animations. A swipe down or up first
 * calls the matching static prepare method on NowPlayingFragment, then starts the fragment's
 * slideDown or slideUp animation on its view.
 */
package com.dratetia.nexplayplus.ui.fragments;

import com.dratetia.nexplayplus.utils.OnSwipeTouchListener;

final class NowPlayingSwipeListener extends OnSwipeTouchListener
{
	final NowPlayingFragment fragment;
	
	NowPlayingSwipeListener(NowPlayingFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	@Override
	public final boolean onSwipeBottom()
	{
		NowPlayingFragment.prepareSlideDown();
		fragment.view.startAnimation(fragment.slideDownAnimation);
		return true;
	}

	@Override
	public final boolean onSwipeLeft()
	{
		// Horizontal swipes are consumed with no action, so they report as handled.
		return true;
	}

	@Override
	public final boolean onSwipeRight()
	{
		return true;
	}

	@Override
	public final boolean onSwipeTop()
	{
		NowPlayingFragment.prepareSlideUp();
		fragment.view.startAnimation(fragment.slideUpAnimation);
		return true;
	}
	
}
