package com.dratetia.nexplayplus.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * How often each song was played, for the most-played list.
 */
public class MostPlayedStore {

	static final String TABLE = "mostplayed";

	private static MostPlayedStore sInstance;

	private final MusicDatabase mDatabase;

	private MostPlayedStore(MusicDatabase database) {
		mDatabase = database;
	}

	public static synchronized MostPlayedStore getInstance(Context context) {
		final MusicDatabase database = MusicDatabase.getInstance(context);
		if (sInstance == null || sInstance.mDatabase != database) {
			sInstance = new MostPlayedStore(database);
		}
		return sInstance;
	}

	/** Counts one more play of the song, adding it with a count of 1 when new. */
	public void addSongId(long songId, String songName, String albumName, String artistName) {
		final SQLiteDatabase db = mDatabase.getWritableDatabase();
		final SQLiteStatement update = db.compileStatement("UPDATE " + TABLE
				+ " SET playcount = playcount + 1 WHERE songid = ?");
		update.bindLong(1, songId);
		if (update.executeUpdateDelete() == 0) {
			final ContentValues values = new ContentValues(5);
			values.put("songid", songId);
			values.put("songname", songName);
			values.put("albumname", albumName);
			values.put("artistname", artistName);
			values.put("playcount", 1);
			db.insert(TABLE, null, values);
		}
	}

	public void removeItem(long songId) {
		mDatabase.getWritableDatabase().delete(TABLE, "songid = ?", new String[] { String.valueOf(songId) });
	}

	public boolean exists(long songId) {
		return getPlayCount(songId) > 0;
	}

	/** Times the song was played, 0 when it is not in the store. */
	public int getPlayCount(long songId) {
		return (int) DatabaseUtils.longForQuery(mDatabase.getReadableDatabase(),
				"SELECT IFNULL(MAX(playcount), 0) FROM " + TABLE + " WHERE songid = ?",
				new String[] { String.valueOf(songId) });
	}

	/** The song ids, the most played first (ties in the order first played). */
	public long[] getSongIds() {
		return MusicDatabase.longs(mDatabase.getReadableDatabase(),
				"SELECT songid FROM " + TABLE + " ORDER BY playcount DESC, rowid", null);
	}
}
