package com.dratetia.nexplayplus.loaders;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.dratetia.nexplayplus.model.Album;

import java.util.ArrayList;
import java.util.List;

/**
 * Every album of the library, by name.
 */
public class AlbumLoader extends WrappedAsyncTaskLoader<List<Album>> {

	/** Album id, name, artist and first year, in that order. */
	static final String[] PROJECTION = new String[] { MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM,
			MediaStore.Audio.Albums.ARTIST, MediaStore.Audio.Albums.FIRST_YEAR };

	public AlbumLoader(final Context context) {
		super(context);
	}

	@Override
	public List<Album> loadInBackground() {
		return albums(getContext().getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
				PROJECTION, null, null, MediaStore.Audio.Albums.DEFAULT_SORT_ORDER));
	}

	/** The albums of the cursor (in PROJECTION's order), which it closes. */
	static List<Album> albums(Cursor cursor) {
		final List<Album> albums = new ArrayList<Album>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				albums.add(new Album(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
			}
			cursor.close();
		}
		return albums;
	}
}
