/*
 * Typing in the query field restarts loader 0, and onCreateLoader builds a SearchLoader from the
 * latest mFilterString. Its results replace the list's contents, and tapping a row plays that one
 * song and closes the screen. Only onTextChanged starts the loader, so the list stays empty until
 * the first keystroke.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.loaders.SearchLoader;
import com.dratetia.nexplayplus.model.Song;
import com.dratetia.nexplayplus.utils.MusicUtils;

import java.util.List;

/**
 * Searches the library's songs (title, artist or album) as the query is typed; a tapped result
 * plays.
 */
public class SearchActivity extends ActionBarActivity implements LoaderCallbacks<List<Song>>,
		TextWatcher, AdapterView.OnItemClickListener {

	/**
	 * The text searched for
	 */
	String mFilterString = "";

	/**
	 * Filled from the loader's results. simple_list_item_1 shows each Song through its toString().
	 */
	private ArrayAdapter<Song> mAdapter;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		toolbar.setNavigationIcon(R.drawable.ic_search_back);
		toolbar.setNavigationOnClickListener(new SearchNavigateBackListener(this));

		((EditText) findViewById(R.id.search_query)).addTextChangedListener(this);

		mAdapter = new ArrayAdapter<Song>(this, android.R.layout.simple_list_item_1);
		final ListView list = (ListView) findViewById(android.R.id.list);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(this);
	}

	@Override
	public Loader<List<Song>> onCreateLoader(final int id, final Bundle args) {
		return new SearchLoader(this, mFilterString);
	}

	@Override
	public void onLoadFinished(final Loader<List<Song>> loader, final List<Song> data) {
		// Clearing first drops the previous query's results; when data is null the list simply
		// stays empty.
		mAdapter.clear();
		if (data != null) {
			mAdapter.addAll(data);
		}
	}

	@Override
	public void onLoaderReset(final Loader<List<Song>> loader) {
		mAdapter.clear();
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// Plays a one-element queue holding just the tapped song, from index 0 and unshuffled,
		// then closes the search screen.
		MusicUtils.playAll(this, new long[] {
				mAdapter.getItem(position).mSongId
		}, 0, false);
		finish();
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		// The filter must be stored before restartLoader, because onCreateLoader reads
		// mFilterString. For example, typing "b" after "a" discards the loader for "a" and builds
		// one for "ab".
		mFilterString = s.toString();
		getSupportLoaderManager().restartLoader(0, null, this);
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	@Override
	public void afterTextChanged(final Editable s) {
	}
}
