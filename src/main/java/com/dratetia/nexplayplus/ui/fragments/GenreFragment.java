/*
 * The fragment registers itself with its BaseActivity as the music state listener, so the activity
 * can ask it to reload through restartLoader. The adapter is built in onCreate, before any view,
 * and is reused when the view is recreated. Loader 0 starts in onActivityCreated, and each
 * finished load empties the adapter and refills it genre by genre. Track changes (onMetaChanged)
 * need no refresh here.
 */
package com.dratetia.nexplayplus.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.dratetia.nexplayplus.MusicStateListener;
import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.adapters.GenreAdapter;
import com.dratetia.nexplayplus.loaders.GenreLoader;
import com.dratetia.nexplayplus.model.Genre;
import com.dratetia.nexplayplus.recycler.RecycleHolder;
import com.dratetia.nexplayplus.ui.activities.BaseActivity;
import com.dratetia.nexplayplus.utils.NavUtils;

import java.util.List;

/**
 * The genres of the library. A tap opens the genre's songs.
 */
public class GenreFragment extends Fragment implements LoaderCallbacks<List<Genre>>, OnItemClickListener,
		MusicStateListener {

	private GenreAdapter adapter;

	/**
	 * The cast requires the host to be a BaseActivity; any other activity makes attaching throw
	 * ClassCastException.
	 */
	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		((BaseActivity) activity).setMusicStateListenerListener(this);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new GenreAdapter(getActivity(), R.layout.list_item_simple);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.list_base, container, false);
		final ListView listView = (ListView) rootView.findViewById(R.id.list_base);
		listView.setAdapter(adapter);
		listView.setRecyclerListener(new RecycleHolder());
		listView.setOnItemClickListener(this);
		return rootView;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		final Genre genre = adapter.getItem(position);
		NavUtils.openGenreProfile(getActivity(), genre.mGenreName, genre.mGenreId);
	}

	@Override
	public Loader<List<Genre>> onCreateLoader(final int id, final Bundle args) {
		return new GenreLoader(getActivity());
	}

	@Override
	public void onLoadFinished(final Loader<List<Genre>> loader, final List<Genre> data) {
		// unload empties the adapter before the new genres go in, so a reload replaces the list
		// rather than appending to it.
		adapter.unload();
		for (final Genre genre : data) {
			adapter.add(genre);
		}
	}

	@Override
	public void onLoaderReset(final Loader<List<Genre>> loader) {
		adapter.unload();
	}

	/**
	 * Called by the activity through MusicStateListener; restarting loader 0 reruns GenreLoader,
	 * and its result reaches onLoadFinished.
	 */
	@Override
	public void restartLoader() {
		getLoaderManager().restartLoader(0, null, this);
	}

	/**
	 * The genre list does not depend on the current track, so this does nothing.
	 */
	@Override
	public void onMetaChanged() {
	}
}
