/*
 * Fetches the song rows for the ids the play-count store keeps, then pairs each row with that
 * song's count from the same store.
 */
package com.dratetia.nexplayplus.loaders;

import android.content.Context;
import android.database.Cursor;

import com.dratetia.nexplayplus.model.MostPlayedSong;
import com.dratetia.nexplayplus.provider.MostPlayedStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The songs played most often, the most played first; songs gone from the library are left out.
 */
public class MostPlayedLoader extends WrappedAsyncTaskLoader<List<MostPlayedSong>> {

	public MostPlayedLoader(final Context context) {
		super(context);
	}

	@Override
	public List<MostPlayedSong> loadInBackground() {
		// The one store instance gives both the id list and each row's play count.
		final MostPlayedStore store = MostPlayedStore.getInstance(getContext());
		final List<MostPlayedSong> songs = new ArrayList<MostPlayedSong>();
		final Cursor cursor = SongCursors.forIds(getContext(), store.getSongIds());
		while (cursor.moveToNext()) {
			// Column 4 holds the duration in milliseconds, divided by 1000 for whole seconds; for
			// example, 215400 ms becomes 215.
			songs.add(new MostPlayedSong(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
					cursor.getString(3), (int) (cursor.getLong(4) / 1000), store.getPlayCount(cursor.getLong(0))));
		}
		cursor.close();
		return songs;
	}
}
