package com.dratetia.nexplayplus.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own database, holding the tables of FavoritesStore, RecentStore and MostPlayedStore.
 * Rows keep their insertion order in rowid, which the stores sort by.
 */
final class MusicDatabase extends SQLiteOpenHelper {

	private static final String NAME = "musicdb.db";
	private static final int VERSION = 1;

	private static MusicDatabase sInstance;

	private final Context mContext;

	private MusicDatabase(Context context) {
		super(context, NAME, null, VERSION);
		mContext = context;
	}

	/** The one database of the running application. */
	static synchronized MusicDatabase getInstance(Context context) {
		final Context application = context.getApplicationContext();
		if (sInstance == null || sInstance.mContext != application) {
			sInstance = new MusicDatabase(application);
		}
		return sInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + FavoritesStore.TABLE + " (songid INTEGER UNIQUE NOT NULL, "
				+ "songname TEXT, albumname TEXT, artistname TEXT)");
		db.execSQL("CREATE TABLE " + RecentStore.TABLE + " (albumid INTEGER UNIQUE NOT NULL, "
				+ "albumname TEXT, artistname TEXT)");
		db.execSQL("CREATE TABLE " + MostPlayedStore.TABLE + " (songid INTEGER UNIQUE NOT NULL, "
				+ "songname TEXT, albumname TEXT, artistname TEXT, playcount INTEGER NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The first column of every row the query gives, as longs. */
	static long[] longs(SQLiteDatabase db, String sql, String[] args) {
		final android.database.Cursor c = db.rawQuery(sql, args);
		try {
			final long[] list = new long[c.getCount()];
			for (int i = 0; c.moveToNext(); i++) {
				list[i] = c.getLong(0);
			}
			return list;
		} finally {
			c.close();
		}
	}
}
