/*
 * Keeps favourite songs in a table of MusicDatabase, keyed by song id, with the song, album and
 * artist names stored beside it. The single instance wraps whatever MusicDatabase.getInstance
 * returns and is replaced when that object changes, so calls work on the current database.
 */
package com.dratetia.nexplayplus.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/**
 * The songs the user marked as favourite, in the order they were added.
 */
public class FavoritesStore {

	static final String TABLE = "favorites";

	private static FavoritesStore sInstance;

	private final MusicDatabase mDatabase;

	private FavoritesStore(MusicDatabase database) {
		mDatabase = database;
	}

	public static synchronized FavoritesStore getInstance(Context context) {
		final MusicDatabase database = MusicDatabase.getInstance(context);
		// The instance is made again whenever MusicDatabase hands back a different object, so it
		// never keeps an old database handle.
		if (sInstance == null || sInstance.mDatabase != database) {
			sInstance = new FavoritesStore(database);
		}
		return sInstance;
	}

	/** Adds the song; a song already there stays where it is. */
	public void addSongId(long songId, String songName, String albumName, String artistName) {
		final ContentValues values = new ContentValues(4);
		values.put("songid", songId);
		values.put("songname", songName);
		values.put("albumname", albumName);
		values.put("artistname", artistName);
		// CONFLICT_IGNORE skips the insert instead of failing when a constraint is hit, leaving
		// the old row and its rowid.
		mDatabase.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	public void removeItem(long songId) {
		mDatabase.getWritableDatabase().delete(TABLE, "songid = ?", new String[] { String.valueOf(songId) });
	}

	public boolean isFavorite(long songId) {
		// Counts the rows for the id; any count above 0 means the song is a favourite.
		return DatabaseUtils.queryNumEntries(mDatabase.getReadableDatabase(), TABLE, "songid = ?",
				new String[] { String.valueOf(songId) }) > 0;
	}

	/** The favourite song ids, oldest first. */
	public long[] getSongIds() {
		// MusicDatabase.longs reads the single selected column into the array; args are null
		// because the SQL has no placeholders.
		return MusicDatabase.longs(mDatabase.getReadableDatabase(), "SELECT songid FROM " + TABLE + " ORDER BY rowid", null);
	}
}
