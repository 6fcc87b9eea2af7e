/*
 * Searches MediaStore's music for a text in the title, artist or album column and returns the
 * matches as Songs through SongCursors.
 */
package com.dratetia.nexplayplus.loaders;

import android.content.Context;
import android.provider.MediaStore;

import com.dratetia.nexplayplus.model.Song;

import java.util.List;

/**
 * The songs whose title, artist or album contains the query, by title.
 */
public class SearchLoader extends WrappedAsyncTaskLoader<List<Song>> {

	private final String mQuery;

	public SearchLoader(final Context context, final String query) {
		super(context);
		mQuery = query;
	}

	@Override
	public List<Song> loadInBackground() {
		// Each of the three LIKE args wraps the query in % on both sides, so "love" matches any
		// title, artist or album containing it. The parentheses make the OR group one condition,
		// so MUSIC applies to every match.
		return SongCursors.songs(SongCursors.query(getContext(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				SongCursors.PROJECTION, SongCursors.MUSIC + " AND (" + MediaStore.Audio.Media.TITLE + " LIKE ? OR "
				+ MediaStore.Audio.Media.ARTIST + " LIKE ? OR " + MediaStore.Audio.Media.ALBUM + " LIKE ?)",
				new String[] { "%" + mQuery + "%", "%" + mQuery + "%", "%" + mQuery + "%" },
				MediaStore.Audio.Media.TITLE_KEY));
	}
}
