/*
 * Loads every library song into a SongAdapter and plays from a tapped row. The adapter is made
 * once in onCreate and survives view rebuilds. onCreateView binds it to the list and turns on
 * multi-select, and loader 0 starts in onActivityCreated. Each delivery empties and refills the
 * adapter, and the host BaseActivity calls restartLoader to reload.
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
import android.widget.TextView;

import com.dratetia.nexplayplus.MusicStateListener;
import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.adapters.SongAdapter;
import com.dratetia.nexplayplus.loaders.SongLoader;
import com.dratetia.nexplayplus.model.Song;
import com.dratetia.nexplayplus.recycler.RecycleHolder;
import com.dratetia.nexplayplus.ui.activities.BaseActivity;
import com.dratetia.nexplayplus.utils.MusicUtils;

import java.util.List;

/**
 * All songs of the library. A tap plays the list from that song; a long press selects songs for
 * SongMultiChoiceListener.
 */
public class SongFragment extends Fragment implements LoaderCallbacks<List<Song>>, OnItemClickListener,
		MusicStateListener {

	SongAdapter adapter;

	ListView listView;

	private ViewGroup mRootView;

	@Override
	public void onAttach(final Activity activity) {
		// The host must be a BaseActivity, or the cast in the next line throws ClassCastException.
		super.onAttach(activity);
		((BaseActivity) activity).setMusicStateListenerListener(this);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Made in onCreate, so loaded rows survive a view rebuild.
		adapter = new SongAdapter(getActivity(), R.layout.list_item_song);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		mRootView = (ViewGroup) inflater.inflate(R.layout.list_base, container, false);
		listView = (ListView) mRootView.findViewById(R.id.list_base);
		listView.setAdapter(adapter);
		listView.setRecyclerListener(new RecycleHolder());
		listView.setOnItemClickListener(this);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
		// A long press starts a modal multi-select run by SongMultiChoiceListener, which is given
		// this fragment.
		listView.setMultiChoiceModeListener(new SongMultiChoiceListener(this));
		return mRootView;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// Ids are copied in adapter order so that position names the same song in the played list.
		// For example, tapping row 3 of 10 starts playback at list[3].
		final long[] list = new long[adapter.getCount()];
		for (int i = 0; i < list.length; i++) {
			list[i] = adapter.getItem(i).mSongId;
		}
		MusicUtils.playAll(getActivity(), list, position, false);
	}

	@Override
	public Loader<List<Song>> onCreateLoader(final int id, final Bundle args) {
		return new SongLoader(getActivity());
	}

	@Override
	public void onLoadFinished(final Loader<List<Song>> loader, final List<Song> data) {
		// Unloading first keeps a restarted load from doubling the rows.
		adapter.unload();
		for (final Song song : data) {
			adapter.add(song);
		}
		// Called once after all songs are added.
		adapter.buildCache();
		// The empty view is set only on an empty load; ListView shows it only while the adapter
		// has no rows.
		if (data.isEmpty()) {
			final TextView empty = (TextView) mRootView.findViewById(R.id.empty);
			empty.setText(R.string.empty_music);
			listView.setEmptyView(empty);
		}
	}

	@Override
	public void onLoaderReset(final Loader<List<Song>> loader) {
		adapter.unload();
	}

	@Override
	public void restartLoader() {
		// Called by the host activity when the library changes.
		getLoaderManager().restartLoader(0, null, this);
	}

	@Override
	public void onMetaChanged() {
		// The playing song is not marked in this list.
	}
}
