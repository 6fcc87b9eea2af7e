/*
 * Records the albums played lately in the shared database table, one row per album id. Re-adding
 * an album replaces its row, giving it a new rowid, so reading by rowid descending puts the latest
 * played first.
 */
package com.dratetia.nexplayplus.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The albums played lately, the latest first.
 */
public class RecentStore {

	static final String TABLE = "recenthistory";

	private static RecentStore sInstance;

	private final MusicDatabase mDatabase;

	private RecentStore(MusicDatabase database) {
		mDatabase = database;
	}

	public static synchronized RecentStore getInstance(Context context) {
		final MusicDatabase database = MusicDatabase.getInstance(context);
		// A new store is made when MusicDatabase.getInstance hands back a different helper, so
		// writes never go through an old one.
		if (sInstance == null || sInstance.mDatabase != database) {
			sInstance = new RecentStore(database);
		}
		return sInstance;
	}

	/** Puts the album at the top of the recent list. */
	public void addAlbumId(long albumId, String albumName, String artistName) {
		final ContentValues values = new ContentValues(3);
		values.put("albumid", albumId);
		values.put("albumname", albumName);
		values.put("artistname", artistName);
		// A clash on the unique albumid deletes the old row before inserting, so albums played 7,
		// 9, 7 read back as 7, 9.
		mDatabase.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void removeItem(long albumId) {
		mDatabase.getWritableDatabase().delete(TABLE, "albumid = ?", new String[] { String.valueOf(albumId) });
	}

	/** The recent album ids, the latest played first. */
	public long[] getAlbumIds() {
		return MusicDatabase.longs(mDatabase.getReadableDatabase(), "SELECT albumid FROM " + TABLE + " ORDER BY rowid DESC", null);
	}
}
