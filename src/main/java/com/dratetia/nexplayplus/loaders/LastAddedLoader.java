package com.dratetia.nexplayplus.loaders;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.dratetia.nexplayplus.model.Song;

import java.util.List;

/**
 * The songs added to the library in the last four weeks, the newest first.
 */
public class LastAddedLoader extends WrappedAsyncTaskLoader<List<Song>> {

	public LastAddedLoader(final Context context) {
		super(context);
	}

	@Override
	public List<Song> loadInBackground() {
		return SongCursors.songs(makeLastAddedCursor(getContext()));
	}

	/** MediaStore rows of the music added in the last four weeks, song id in _id, the newest first. */
	public static Cursor makeLastAddedCursor(final Context context) {
		final long fourWeeksAgo = System.currentTimeMillis() / 1000 - 4 * 7 * 24 * 3600;
		return SongCursors.query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, SongCursors.PROJECTION,
				SongCursors.MUSIC + " AND " + MediaStore.Audio.Media.DATE_ADDED + " > ?",
				new String[] { String.valueOf(fourWeeksAgo) }, MediaStore.Audio.Media.DATE_ADDED + " DESC");
	}
}
