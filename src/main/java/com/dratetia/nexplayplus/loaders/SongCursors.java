package com.dratetia.nexplayplus.loaders;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dratetia.nexplayplus.model.Song;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The song queries the loaders share: MediaStore rows with the song id in _id, and the Songs made
 * from them.
 */
final class SongCursors {

	/** Song id, title, artist, album and length in ms, in that order. */
	static final String[] PROJECTION = new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
			MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DURATION };

	/** Only music, and only songs with a title. */
	static final String MUSIC = MediaStore.Audio.Media.IS_MUSIC + " = 1 AND " + MediaStore.Audio.Media.TITLE + " != ''";

	private SongCursors() {
	}

	static Cursor query(Context context, Uri uri, String[] projection, String selection, String[] args, String order) {
		return context.getContentResolver().query(uri, projection, selection, args, order);
	}

	/** The songs of the cursor (in PROJECTION's order), which it closes. */
	static List<Song> songs(Cursor cursor) {
		final List<Song> songs = new ArrayList<Song>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				songs.add(new Song(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
						(int) (cursor.getLong(4) / 1000)));
			}
			cursor.close();
		}
		return songs;
	}

	/**
	 * The MediaStore rows of the given song ids, in the order of ids; ids no longer in MediaStore are
	 * left out.
	 */
	static Cursor forIds(Context context, long[] ids) {
		final MatrixCursor result = new MatrixCursor(PROJECTION, ids.length);
		if (ids.length == 0) {
			return result;
		}
		final String[] args = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			args[i] = String.valueOf(ids[i]);
		}
		final Cursor cursor = query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PROJECTION,
				MediaStore.Audio.Media._ID + " IN (" + TextUtils.join(", ", Collections.nCopies(ids.length, "?")) + ")",
				args, null);
		if (cursor == null) {
			return result;
		}
		final Map<Long, Object[]> rows = new HashMap<Long, Object[]>();
		while (cursor.moveToNext()) {
			rows.put(cursor.getLong(0), new Object[] { cursor.getLong(0), cursor.getString(1), cursor.getString(2),
					cursor.getString(3), cursor.getLong(4) });
		}
		cursor.close();
		for (final long id : ids) {
			if (rows.containsKey(id)) {
				result.addRow(rows.get(id));
			}
		}
		return result;
	}
}
