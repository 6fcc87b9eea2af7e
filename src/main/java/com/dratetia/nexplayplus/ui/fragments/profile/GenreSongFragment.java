/*
 * Lists the songs of one genre and plays them on tap, with the genre id read from the fragment's
 * arguments under "id". onCreateView sets up the adapter and list, onActivityCreated starts loader
 * 0 with those arguments, and onLoadFinished hands the songs to the adapter. Multi-select actions
 * go to a GenreSongMultiChoiceListener given this fragment.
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
import com.dratetia.nexplayplus.adapters.ProfileSongAdapter;
import com.dratetia.nexplayplus.loaders.GenreSongLoader;
import com.dratetia.nexplayplus.menu.DeleteDialog;
import com.dratetia.nexplayplus.model.Song;
import com.dratetia.nexplayplus.utils.MusicUtils;

import java.util.List;

/**
 * The songs of a genre, the page of the genre profile. Row 0 is the adapter's header row, so the
 * song at row n is item n - 1. A tap plays the genre from that song.
 */
public class GenreSongFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<Song>>,
		AdapterView.OnItemClickListener, DeleteDialog.DeleteDialogCallback {

	ProfileSongAdapter mAdapter;

	ListView mListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View root = inflater.inflate(R.layout.more_list, container, false);
		mAdapter = new ProfileSongAdapter(getActivity(), R.layout.list_item_profile_song);
		mListView = (ListView) root.findViewById(R.id.list_base);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
		mListView.setMultiChoiceModeListener(new GenreSongMultiChoiceListener(this));
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getLoaderManager().initLoader(0, getArguments(), this);
	}

	@Override
	public Loader<List<Song>> onCreateLoader(int id, Bundle args) {
		// The args are the fragment's arguments passed through initLoader or restartLoader, so
		// they must be set before the loader starts; Bundle.getLong gives 0 when "id" is missing.
		return new GenreSongLoader(getActivity(), args.getLong("id"));
	}

	@Override
	public void onLoadFinished(Loader<List<Song>> loader, List<Song> songs) {
		mAdapter.setSongs(songs);
	}

	@Override
	public void onLoaderReset(Loader<List<Song>> loader) {
		// Empties the adapter so it holds no songs from the reset loader.
		mAdapter.clear();
	}

	@Override
	public void onDelete(long[] id) {
		// Restarts loader 0 with the same arguments, so the genre's songs are queried again after
		// a delete.
		getLoaderManager().restartLoader(0, getArguments(), this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The id array is one shorter than the adapter count and the start index is position - 1;
		// with a count of 5 the ids come from items 0 to 3, and a tap on position 3 starts
		// playback at index 2.
		final long[] list = new long[mAdapter.getCount() - 1];
		for (int i = 0; i < list.length; i++) {
			list[i] = mAdapter.getItem(i).mSongId;
		}
		MusicUtils.playAll(getActivity(), list, position - 1, false);
	}
}
