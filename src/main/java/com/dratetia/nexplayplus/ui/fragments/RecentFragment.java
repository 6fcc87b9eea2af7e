/*
 * Loads recently played albums into an AlbumAdapter and keeps art loading and the fast-scroll bar
 * in step with scrolling. The adapter is made in onCreate, bound in onCreateView, and refilled
 * each time loader 0 delivers; an empty result brings in an empty-text view. The host activity's
 * music-state callbacks restart the loader. On API 19, a delayed RecentFastScrollRunnable hides
 * the bar after scrolling stops; it shares fastScrollListView and onFastScrollHidden with this
 * class.
 */
package com.dratetia.nexplayplus.ui.fragments;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.dratetia.nexplayplus.MusicStateListener;
import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.adapters.AlbumAdapter;
import com.dratetia.nexplayplus.loaders.RecentLoader;
import com.dratetia.nexplayplus.model.Album;
import com.dratetia.nexplayplus.recycler.RecycleHolder;
import com.dratetia.nexplayplus.ui.activities.BaseActivity;
import com.dratetia.nexplayplus.utils.NavUtils;

import java.util.List;

/**
 * The albums played lately, the latest first. A tap opens the album's profile; a long press
 * selects albums for RecentMultiChoiceListener.
 */
public class RecentFragment extends Fragment implements LoaderCallbacks<List<Album>>, OnScrollListener,
		OnItemClickListener, MusicStateListener {

	AlbumAdapter adapter;

	ListView listView;

	/**
	 * The list that last went idle on API 19, whose fast-scroll bar RecentFastScrollRunnable hides.
	 */
	AbsListView fastScrollListView;

	private final Handler handler = new Handler();

	/**
	 * A single instance is kept so that removeCallbacks can cancel a hide posted earlier.
	 */
	private final Runnable hideFastScroll = new RecentFastScrollRunnable(this);

	private ViewGroup mRootView;

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		((BaseActivity) activity).setMusicStateListenerListener(this);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new AlbumAdapter(getActivity(), R.layout.list_base_simple);
		adapter.isRecent = true;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		// The root is kept so later loads can find the empty-text view in it.
		mRootView = (ViewGroup) inflater.inflate(R.layout.list_base, container, false);
		listView = (ListView) mRootView.findViewById(R.id.list_base);
		listView.setAdapter(adapter);
		listView.setRecyclerListener(new RecycleHolder());
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
		listView.setMultiChoiceModeListener(new RecentMultiChoiceListener(this));
		return mRootView;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		final Album album = adapter.getItem(position);
		NavUtils.openAlbumProfile(getActivity(), album.mAlbumName, album.mArtistName, album.mAlbumId);
	}

	@Override
	public Loader<List<Album>> onCreateLoader(final int id, final Bundle args) {
		return new RecentLoader(getActivity());
	}

	@Override
	public void onLoadFinished(final Loader<List<Album>> loader, final List<Album> data) {
		adapter.unload();
		for (final Album album : data) {
			adapter.add(album);
		}
		// Called once after every album is added, not for each add.
		adapter.buildCache();
		// The empty view is set only when a load comes back empty. ListView shows it only while
		// the adapter has no rows, so a later non-empty load hides it again.
		if (data.isEmpty()) {
			final TextView empty = (TextView) mRootView.findViewById(R.id.empty);
			empty.setText(R.string.empty_recent);
			listView.setEmptyView(empty);
		}
	}

	@Override
	public void onLoaderReset(final Loader<List<Album>> loader) {
		adapter.unload();
	}

	@Override
	public void onPause() {
		super.onPause();
		adapter.flush();
	}

	@Override
	public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
			final int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(final AbsListView view, final int scrollState) {
		// Art loads wait while the list moves; on API 19 the fast-scroll bar shows until a second
		// after it stops.
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState == SCROLL_STATE_FLING) {
			adapter.setPauseDiskCache(true);
			if (Build.VERSION.SDK_INT == 19) {
				view.setFastScrollAlwaysVisible(true);
				// A pending hide is dropped when scrolling starts again. For example, if the list
				// stops at t=0 and scrolls again at t=0.5 s, the hide due at t=1 s never runs.
				handler.removeCallbacks(hideFastScroll);
			}
		} else {
			adapter.setPauseDiskCache(false);
			// Redraws the rows so that art held back during the scroll is requested now.
			adapter.notifyDataSetChanged();
			if (Build.VERSION.SDK_INT == 19) {
				// Stored so the runnable knows which list's bar to hide; onFastScrollHidden
				// releases it.
				fastScrollListView = view;
				handler.postDelayed(hideFastScroll, 1000);
			}
		}
	}

	/**
	 * The bar is back to auto-hide: the list is no longer held.
	 */
	void onFastScrollHidden() {
		fastScrollListView = null;
	}

	@Override
	public void restartLoader() {
		// Called by the host activity when the library changes.
		getLoaderManager().restartLoader(0, null, this);
	}

	@Override
	public void onMetaChanged() {
		// A new song puts its album first.
		getLoaderManager().restartLoader(0, null, this);
	}
}
