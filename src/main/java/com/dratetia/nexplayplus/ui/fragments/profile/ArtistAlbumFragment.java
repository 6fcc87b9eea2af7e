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
import com.dratetia.nexplayplus.adapters.ArtistAlbumAdapter;
import com.dratetia.nexplayplus.loaders.ArtistAlbumLoader;
import com.dratetia.nexplayplus.menu.DeleteDialog;
import com.dratetia.nexplayplus.model.Album;
import com.dratetia.nexplayplus.utils.NavUtils;
import com.dratetia.nexplayplus.widgets.VerticalScrollListener;

import java.util.List;

/**
 * The albums of an artist, the page of the artist profile. Rows 0 and 1 are the adapter's header
 * rows, so the album at row n is item n - 2. A tap opens the album's profile.
 */
public class ArtistAlbumFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<Album>>,
		AdapterView.OnItemClickListener, DeleteDialog.DeleteDialogCallback {

	ArtistAlbumAdapter mAdapter;

	ListView mListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View root = inflater.inflate(R.layout.more_list, container, false);
		mAdapter = new ArtistAlbumAdapter(getActivity(), R.layout.list_item_album);
		mListView = (ListView) root.findViewById(R.id.list_base);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
		mListView.setMultiChoiceModeListener(new ArtistAlbumChoiceListener(this));
		// The carousel sits above the pager here, so only the scroll state is passed on
		mListView.setOnScrollListener(new VerticalScrollListener(new ArtistAlbumScrollListener(this), null, 0));
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getLoaderManager().initLoader(0, getArguments(), this);
	}

	@Override
	public void onPause() {
		super.onPause();
		mAdapter.flush();
	}

	/** Reloads the albums in the order the profile menu set. */
	public void refresh() {
		getLoaderManager().restartLoader(0, getArguments(), this);
	}

	@Override
	public void onDelete(long[] id) {
		refresh();
	}

	@Override
	public Loader<List<Album>> onCreateLoader(int id, Bundle args) {
		return new ArtistAlbumLoader(getActivity(), args.getLong("id"));
	}

	@Override
	public void onLoadFinished(Loader<List<Album>> loader, List<Album> albums) {
		mAdapter.setAlbums(albums);
	}

	@Override
	public void onLoaderReset(Loader<List<Album>> loader) {
		mAdapter.clear();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final Album album = mAdapter.getItem(position - 2);
		NavUtils.openAlbumProfile(getActivity(), album.mAlbumName, album.mArtistName, album.mAlbumId);
	}
}
