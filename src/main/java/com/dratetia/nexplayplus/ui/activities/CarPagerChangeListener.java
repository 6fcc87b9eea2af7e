package com.dratetia.nexplayplus.ui.activities;

import android.os.RemoteException;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;

import com.dratetia.nexplayplus.ui.fragments.CarFragment;
import com.dratetia.nexplayplus.utils.MusicUtils;

/**
 * A simple {@link ViewPager.OnPageChangeListener} to control the main {@link ViewPager}'s fragments.
 * This is used to remove and add a fragment to the top of stack.
 * This allows us to have an almost endless loop.
 */
final class CarPagerChangeListener extends SimpleOnPageChangeListener {
    final CarPlayerActivity activity;
    CarPagerChangeListener(final CarPlayerActivity activity) {
        this.activity = activity;
    }


	/*
	 * (non-Javadoc)
	 * @see android.support.v4.view.ViewPager.SimpleOnPageChangeListener#onPageScrollStateChanged(int)
	 */
	@Override
	public final void onPageScrollStateChanged(int state) {
		// Wait until sliding is done
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			// Acts only once scrolling settles. The pager holds three pages, and the visible one
			// is kept in the middle.
			int position = CarPlayerActivity.mViewPager.getCurrentItem();

			// Page 0 means a swipe back: a new first page is added and the old last one, now index
			// 3, removed, so three pages remain.
			if (position == 0) {
				// Add a fragment on top
				activity.mPagerAdapter.addFragmentTo(new CarFragment(), 0);
				// Remove bottom fragment
				activity.mPagerAdapter.removeItem(3);

				// Resetting the adapter makes the pager pick up the reordered pages before it
				// returns to the middle.
				CarPlayerActivity.mViewPager.setAdapter(activity.mPagerAdapter);
				// Set current fragment to the top one
				CarPlayerActivity.mViewPager.setCurrentItem(1);

				// The track changes only while the service is bound; the page shuffle happens
				// either way.
				if (MusicUtils.mService != null) {
					try {
						MusicUtils.mService.prev();
					} catch (final RemoteException e) {
						e.printStackTrace();
					}
				}
			} else if (position == 2) {
				// Add fragment to bottom
				activity.mPagerAdapter.addFragmentTo(new CarFragment(), 3);
				// Remove top fragment
				activity.mPagerAdapter.removeItem(0);

				// Notify the adapter
				CarPlayerActivity.mViewPager.setAdapter(activity.mPagerAdapter);
				// Back to the middle page, so the next swipe in either direction triggers again.
				CarPlayerActivity.mViewPager.setCurrentItem(1);

				if (MusicUtils.mService != null) {
					try {
						MusicUtils.mService.next();
					} catch (final RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		}
    }
}
