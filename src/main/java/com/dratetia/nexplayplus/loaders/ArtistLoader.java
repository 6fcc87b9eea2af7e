/*
 * Asks MediaStore for the id and name of every artist, sorted by the artist order saved in the
 * user's preferences, and turns each row into an Artist inside a background loader.
 */
package com.dratetia.nexplayplus.loaders;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.dratetia.nexplayplus.model.Artist;
import com.dratetia.nexplayplus.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Every artist of the library, in the artist order the user chose (by name at first).
 */
public class ArtistLoader extends WrappedAsyncTaskLoader<List<Artist>> {

	public ArtistLoader(final Context context) {
		super(context);
	}

	@Override
	public List<Artist> loadInBackground() {
		final List<Artist> artists = new ArrayList<Artist>();
		final Cursor cursor = getContext().getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.ARTIST }, null, null,
				PreferenceUtils.getInstance(getContext()).getArtistSortOrder());
		// A null cursor leaves the list empty instead of failing.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Column 0 is the artist id and column 1 the name, as in the projection above.
				artists.add(new Artist(cursor.getLong(0), cursor.getString(1)));
			}
			cursor.close();
		}
		return artists;
	}
}
