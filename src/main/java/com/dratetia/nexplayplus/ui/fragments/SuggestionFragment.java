package com.dratetia.nexplayplus.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import com.dratetia.nexplayplus.adapters.SuggestionAdapter;
import com.dratetia.nexplayplus.loaders.AlbumLoader;
import com.dratetia.nexplayplus.model.Album;
import com.dratetia.nexplayplus.provider.RecentStore;
import com.dratetia.nexplayplus.utils.NavUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The suggestion card in the recently-added header: a few albums that were not played lately. A
 * tap opens the album's profile.
 */
public class SuggestionFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<Album>>,
		AdapterView.OnItemClickListener {

	/** How many suggestions the card shows; the "more" screen shows them all. */
	private static final int SUGGESTION_COUNT = 4;

	ListView listView;

	SuggestionAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View root = inflater.inflate(R.layout.suggestion_list, container, false);
		adapter = new SuggestionAdapter(getActivity(), R.layout.list_item_album);
		// The card lies on the recently-added page, which the dark theme paints dark
		adapter.isDark = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("holodark", false);
		listView = (ListView) root.findViewById(R.id.list_base);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
		listView.setMultiChoiceModeListener(new SuggestionMultiChoiceListener(this));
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
		final List<Album> suggestions = suggest(getActivity(), albums);
		adapter.clear();
		adapter.addAll(suggestions.subList(0, Math.min(SUGGESTION_COUNT, suggestions.size())));
		// Inside the recently-added header the list would measure one row only, so it gets the
		// height of all of its rows
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			final View row = adapter.getView(i, null, listView);
			row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			height += row.getMeasuredHeight() + listView.getDividerHeight();
		}
		listView.getLayoutParams().height = height;
		listView.requestLayout();
	}

	@Override
	public void onLoaderReset(Loader<List<Album>> loader) {
		adapter.clear();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final Album album = adapter.getItem(position);
		NavUtils.openAlbumProfile(getActivity(), album.mAlbumName, album.mArtistName, album.mAlbumId);
	}

	/** The albums not among the recently played ones, in library order. */
	static List<Album> suggest(Context context, List<Album> albums) {
		final List<Long> recent = new ArrayList<Long>();
		for (long albumId : RecentStore.getInstance(context).getAlbumIds()) {
			recent.add(albumId);
		}
		final List<Album> suggestions = new ArrayList<Album>();
		for (Album album : albums) {
			if (!recent.contains(album.mAlbumId)) {
				suggestions.add(album);
			}
		}
		return suggestions;
	}
}
