/*
 * Task that turns off the always-visible fast-scroll thumb on the recent list and then notifies
 * the fragment through onFastScrollHidden.
 */
package com.dratetia.nexplayplus.ui.fragments;

final class RecentFastScrollRunnable implements Runnable
{
	final RecentFragment fragment;
	
	RecentFastScrollRunnable(RecentFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void run()
	{
		fragment.fastScrollListView.setFastScrollAlwaysVisible(false);
		fragment.onFastScrollHidden();
	}
}
