package com.dratetia.nexplayplus.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pages of fragments, each added as a class and its arguments (an ItemState) or as a made
 * fragment. A page's fragment is made once and kept, so getFragment returns the
 * one the pager shows.
 */
public class PagerAdapter extends FragmentPagerAdapter {

	private final Context mContext;

	private final List<ItemState> mItems = new ArrayList<ItemState>();

	private final Map<ItemState, Fragment> mFragments = new HashMap<ItemState, Fragment>();

	/**
	 * Pages of an activity, in its own fragment manager.
	 */
	public PagerAdapter(final FragmentActivity activity) {
		super(activity.getSupportFragmentManager());
		mContext = activity;
	}

	/**
	 * Pages inside a fragment, in its child fragment manager. behavior 0 is the support library's
	 * only one: pages are told through setUserVisibleHint.
	 */
	public PagerAdapter(final Fragment fragment, final int behavior) {
		super(fragment.getChildFragmentManager());
		mContext = fragment.getActivity();
	}

	/**
	 * Adds a page made from the class and arguments when the pager first needs it.
	 */
	public void add(final Class<? extends Fragment> className, final Bundle params) {
		final ItemState item = new ItemState();
		item.className = className.getName();
		item.extras = params;
		mItems.add(item);
		notifyDataSetChanged();
	}

	/**
	 * Puts a made fragment in as the page at position.
	 */
	public void addFragmentTo(final Fragment fragment, final int position) {
		final ItemState item = new ItemState();
		item.className = fragment.getClass().getName();
		item.extras = fragment.getArguments();
		mItems.add(position, item);
		mFragments.put(item, fragment);
		notifyDataSetChanged();
	}

	/**
	 * Drops the page at position.
	 */
	public void removeItem(final int position) {
		mFragments.remove(mItems.remove(position));
		notifyDataSetChanged();
	}

	/**
	 * The fragment of the page at position, made now if the pager has not shown it yet.
	 */
	public Fragment getFragment(final int position) {
		return getItem(position);
	}

	@Override
	public Fragment getItem(final int position) {
		final ItemState item = mItems.get(position);
		Fragment fragment = mFragments.get(item);
		if (fragment == null) {
			fragment = Fragment.instantiate(mContext, item.className, item.extras);
			mFragments.put(item, fragment);
		}
		return fragment;
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		// The fragment manager may hand back a page it restored instead of asking getItem.
		final Fragment fragment = (Fragment) super.instantiateItem(container, position);
		mFragments.put(mItems.get(position), fragment);
		return fragment;
	}

	@Override
	public long getItemId(final int position) {
		// Tied to the page, not its place, so a page moved by addFragmentTo/removeItem keeps its
		// fragment.
		return System.identityHashCode(mItems.get(position));
	}

	@Override
	public int getCount() {
		return mItems.size();
	}
}
