/*
 * AlbumLoader reads the whole album list, and SuggestionFragment.suggest picks from it what the
 * adapter shows. The adapter is created in onCreateView, and loader 0 starts in onActivityCreated,
 * so the adapter already exists when results arrive. Rows can also be multi-selected, with
 * AlbumActionModeCallback handling the selection.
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
import com.dratetia.nexplayplus.adapters.FullSuggestionAdapter;
import com.dratetia.nexplayplus.loaders.AlbumLoader;
import com.dratetia.nexplayplus.model.Album;
import com.dratetia.nexplayplus.utils.NavUtils;

import java.util.List;

/**
 * The "more" screen of the suggestion card: every suggested album. A tap opens the album's
 * profile.
 */
public class FullSuggestionFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<Album>>,
		AdapterView.OnItemClickListener {

	ListView listView;

	FullSuggestionAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View root = inflater.inflate(R.layout.more_list, container, false);
		adapter = new FullSuggestionAdapter(getActivity(), R.layout.list_item_album);
		listView = (ListView) root.findViewById(R.id.list_base);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// In modal multiple choice, a long press starts an action mode driven by the callback set
		// on the next line, and ordinary taps still reach onItemClick until then.
		listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
		listView.setMultiChoiceModeListener(new AlbumActionModeCallback(this));
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public Loader<List<Album>> onCreateLoader(int id, Bundle args) {
		return new AlbumLoader(getActivity());
	}

	@Override
	public void onLoadFinished(Loader<List<Album>> loader, List<Album> albums) {
		adapter.clear();
		// The adapter gets only what suggest returns from the full list, not every album. Clearing
		// first keeps a reload from doubling the rows.
		adapter.addAll(SuggestionFragment.suggest(getActivity(), albums));
	}

	@Override
	public void onLoaderReset(Loader<List<Album>> loader) {
		adapter.clear();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// No header views are added here, so the row position indexes the adapter directly.
		final Album album = adapter.getItem(position);
		NavUtils.openAlbumProfile(getActivity(), album.mAlbumName, album.mArtistName, album.mAlbumId);
	}
}
