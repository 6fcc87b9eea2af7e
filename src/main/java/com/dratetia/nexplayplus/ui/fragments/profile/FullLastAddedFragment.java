/*
 * Shows the songs from a LastAddedLoader in a list and plays them on tap. onCreateView builds the
 * adapter and list, onActivityCreated then starts loader 0, and each load result replaces the
 * adapter's contents. Multi-select actions go to a FullLastAddedMultiChoiceListener that is handed
 * this fragment.
 */
package com.dratetia.nexplayplus.ui.fragments.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.adapters.RecentAdapter;
import com.dratetia.nexplayplus.loaders.LastAddedLoader;
import com.dratetia.nexplayplus.model.Song;
import com.dratetia.nexplayplus.utils.MusicUtils;

import java.util.List;

/**
 * The "more" screen of the recently-added list: every song added lately, newest first. A tap
 * plays the list from that song.
 */
public class FullLastAddedFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<Song>>,
		AdapterView.OnItemClickListener {

	RecentAdapter mAdapter;

	ListView mListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View root = inflater.inflate(R.layout.more_list, container, false);
		// A new adapter is made with each view, and it must exist before onActivityCreated starts
		// the loader, because onLoadFinished writes into it.
		mAdapter = new RecentAdapter(getActivity(), R.layout.list_item_listen_now, 1);
		mListView = (ListView) root.findViewById(R.id.list_base);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
		mListView.setMultiChoiceModeListener(new FullLastAddedMultiChoiceListener(this));
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loader id 0 is the same one that reload restarts, so a restart delivers into these
		// callbacks.
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public Loader<List<Song>> onCreateLoader(int id, Bundle args) {
		return new LastAddedLoader(getActivity());
	}

	@Override
	public void onLoadFinished(Loader<List<Song>> loader, List<Song> songs) {
		// Clears old contents first so a reload does not append duplicates; an empty result leaves
		// the adapter empty.
		mAdapter.unload();
		mAdapter.setCount(songs);
		for (Song song : songs) {
			mAdapter.add(song);
		}
	}

	@Override
	public void onLoaderReset(Loader<List<Song>> loader) {
		mAdapter.unload();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// There is no header row, so ids are read from every adapter item and the tapped position
		// is the start index; tapping position 2 of 5 songs starts at the third id.
		final long[] list = new long[mAdapter.getCount()];
		for (int i = 0; i < list.length; i++) {
			list[i] = mAdapter.getItem(i).mSongId;
		}
		MusicUtils.playAll(getActivity(), list, position, false);
	}

	/** Reloads the list, after songs were deleted from it. */
	void reload() {
		getLoaderManager().restartLoader(0, null, this);
	}
}
