/*
 * Reads every genre's id and name from MediaStore in its default genre order and builds one Genre
 * per row, on the loader's background thread.
 */
package com.dratetia.nexplayplus.loaders;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.dratetia.nexplayplus.model.Genre;

import java.util.ArrayList;
import java.util.List;

/**
 * Every genre of the library, by name.
 */
public class GenreLoader extends WrappedAsyncTaskLoader<List<Genre>> {

	public GenreLoader(final Context context) {
		super(context);
	}

	@Override
	public List<Genre> loadInBackground() {
		final List<Genre> list = new ArrayList<Genre>();
		final Cursor cursor = getContext().getContentResolver().query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME }, null, null,
				MediaStore.Audio.Genres.DEFAULT_SORT_ORDER);
		// With a null cursor the list stays empty; otherwise the cursor is closed once every row
		// is read.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				list.add(new Genre(cursor.getLong(0), cursor.getString(1)));
			}
			cursor.close();
		}
		return list;
	}
}
