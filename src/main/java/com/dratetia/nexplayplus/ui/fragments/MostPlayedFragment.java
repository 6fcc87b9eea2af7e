/*
 * Fills a ListView with the most played songs from a loader and plays from the tapped row.
 * onCreateView builds the adapter and list before onActivityCreated starts loader 0, so
 * onLoadFinished always has an adapter to fill. When DeleteDialog reports a delete, the same
 * loader is restarted and the list is read again.
 */
package com.dratetia.nexplayplus.ui.fragments;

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
import com.dratetia.nexplayplus.adapters.MostPlayedAdapter;
import com.dratetia.nexplayplus.loaders.MostPlayedLoader;
import com.dratetia.nexplayplus.menu.DeleteDialog;
import com.dratetia.nexplayplus.model.MostPlayedSong;
import com.dratetia.nexplayplus.utils.MusicUtils;

import java.util.List;

/**
 * The "more" screen of the most-played card: the most played songs, most played first. A tap plays
 * the list from that song.
 */
public class MostPlayedFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<MostPlayedSong>>,
		AdapterView.OnItemClickListener, DeleteDialog.DeleteDialogCallback {

	ListView listView;

	MostPlayedAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View root = inflater.inflate(R.layout.more_list, container, false);
		// The adapter is made with the view, so each new view starts empty and is filled by the
		// loader's next delivery.
		adapter = new MostPlayedAdapter(getActivity(), R.layout.list_item_profile_song);
		listView = (ListView) root.findViewById(R.id.list_base);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// A long press starts a modal multi-select run by MostPlayedMultiChoiceListener, which is
		// given this fragment.
		listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
		listView.setMultiChoiceModeListener(new MostPlayedMultiChoiceListener(this));
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public Loader<List<MostPlayedSong>> onCreateLoader(int id, Bundle args) {
		return new MostPlayedLoader(getActivity());
	}

	@Override
	public void onLoadFinished(Loader<List<MostPlayedSong>> loader, List<MostPlayedSong> songs) {
		// Clearing first keeps rows from an earlier load from being doubled, for example after
		// onDelete restarts the loader.
		adapter.clear();
		adapter.addAll(songs);
	}

	@Override
	public void onLoaderReset(Loader<List<MostPlayedSong>> loader) {
		adapter.clear();
	}

	@Override
	public void onDelete(long[] id) {
		// Told by DeleteDialog once the songs are gone: the list is read again without them.
		getLoaderManager().restartLoader(0, null, this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ids are copied in adapter order so that position names the same song in the played list.
		// For example, tapping row 2 of 5 starts playback at list[2].
		final long[] list = new long[adapter.getCount()];
		for (int i = 0; i < list.length; i++) {
			list[i] = adapter.getItem(i).mSongId;
		}
		MusicUtils.playAll(getActivity(), list, position, false);
	}
}
