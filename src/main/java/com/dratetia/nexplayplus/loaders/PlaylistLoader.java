/*
 * Reads every MediaStore playlist into Playlist objects on the loader's background thread, and
 * WrappedAsyncTaskLoader keeps the list and hands it out again on restart.
 */
package com.dratetia.nexplayplus.loaders;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.dratetia.nexplayplus.model.Playlist;

import java.util.ArrayList;
import java.util.List;

/**
 * Every playlist of the library, by name.
 */
public class PlaylistLoader extends WrappedAsyncTaskLoader<List<Playlist>> {

	public PlaylistLoader(final Context context) {
		super(context);
	}

	@Override
	public List<Playlist> loadInBackground() {
		final List<Playlist> list = new ArrayList<Playlist>();
		// Only the id and name columns are asked for, so column 0 read below is the id and column
		// 1 is the name; rows come in MediaStore's default playlist order.
		final Cursor cursor = getContext().getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME }, null, null,
				MediaStore.Audio.Playlists.DEFAULT_SORT_ORDER);
		// A null cursor gives an empty list, not an exception.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				list.add(new Playlist(cursor.getLong(0), cursor.getString(1)));
			}
			cursor.close();
		}
		return list;
	}
}
