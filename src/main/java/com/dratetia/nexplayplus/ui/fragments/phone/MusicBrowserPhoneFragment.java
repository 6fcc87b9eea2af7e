/*
 * Inflates a layout holding a pager and a tab strip, fills a PagerAdapter with six list fragment
 * classes, and hands the pager to the strip. Titles come from the TITLES array through
 * getPageTitle, so the page order and the title order must match. With six pages, the offscreen
 * limit works out to 5, so every page stays loaded.
 */
package com.dratetia.nexplayplus.ui.fragments.phone;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.adapters.PagerAdapter;
import com.dratetia.nexplayplus.ui.fragments.AlbumFragment;
import com.dratetia.nexplayplus.ui.fragments.ArtistFragment;
import com.dratetia.nexplayplus.ui.fragments.GenreFragment;
import com.dratetia.nexplayplus.ui.fragments.PlaylistFragment;
import com.dratetia.nexplayplus.ui.fragments.RecentFragment;
import com.dratetia.nexplayplus.ui.fragments.SongFragment;
import com.dratetia.nexplayplus.widgets.PagerSlidingTabStrip;

/**
 * The library: a pager of the list fragments (playlists, recent, artists, albums, songs, genres)
 * under a tab strip that names them.
 */
public class MusicBrowserPhoneFragment extends Fragment {

	/**
	 * The tab titles, in page order.
	 */
	private static final int[] TITLES = { R.string.page_playlists, R.string.page_recent,
			R.string.page_artists, R.string.page_albums, R.string.page_songs, R.string.page_genres };

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.fragment_music_browser_phone, container, false);
		final PagerAdapter pagerAdapter = new PagerAdapter(this, 0) {
			@Override
			public CharSequence getPageTitle(final int position) {
				// The position indexes TITLES directly. Adding a page without adding a title would
				// throw ArrayIndexOutOfBoundsException for that position.
				return getString(TITLES[position]);
			}
		};
		// Each page is added by class with null arguments. The order of these calls must follow
		// TITLES, or tabs get the wrong names.
		pagerAdapter.add(PlaylistFragment.class, null);
		pagerAdapter.add(RecentFragment.class, null);
		pagerAdapter.add(ArtistFragment.class, null);
		pagerAdapter.add(AlbumFragment.class, null);
		pagerAdapter.add(SongFragment.class, null);
		pagerAdapter.add(GenreFragment.class, null);

		final ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		// Keeps every list alive, so each fills once and listens for changes.
		viewPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);

		final PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
		// The strip is bound once the pager has its adapter, so the strip can show the titles from
		// getPageTitle above.
		tabs.setViewPager(viewPager);
		return rootView;
	}
}
