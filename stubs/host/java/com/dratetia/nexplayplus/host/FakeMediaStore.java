/*
 * Only audio URIs are served: image, video, files and download URIs, which the device's media
 * provider also answers, fall to the unknown-URI branches.
 */
package com.dratetia.nexplayplus.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.AudioHeader;
import org.jaudiotagger.audio.mp3.MP3AudioHeader;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.datatype.Artwork;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Host stand-in for the device's media provider (authority "media"), used by the tests and the
 * host start under Robolectric. It scans a folder of audio files, reads their tags with jaudiotagger
 * and keeps them in SQLite under MediaStore's own table and column names, then answers the
 * MediaStore.Audio URIs the app uses (media, albums, artists, artists/#/albums, genres and their
 * members, playlists and their members, albumart) with the caller's projection, selection,
 * arguments and order. Playlists can be created, renamed, filled, reordered
 * (Playlists.Members.moveItem) and deleted. Deleting songs removes their rows (and playlist
 * entries) only, never the files, so the shipped samples stay whole. It does the media scanner's
 * part too: MediaScannerConnection.scanFile of a folder (through {@link Scanner}) adds the audio
 * files under it not listed yet and drops the songs whose file is gone, then tells the listener.
 */
public class FakeMediaStore extends ContentProvider {

	/** Scans musicFolder (recursively) and registers the provider for authority "media". */
	public static FakeMediaStore install(File musicFolder) {
		final FakeMediaStore store = Robolectric.buildContentProvider(FakeMediaStore.class).create(MediaStore.AUTHORITY).get();
		store.scan(musicFolder);
		return store;
	}

	private static final int MEDIA = 1, MEDIA_ID = 2, ALBUMS = 3, ALBUMS_ID = 4, ARTISTS = 5, ARTISTS_ID = 6,
			ARTIST_ALBUMS = 7, GENRES = 8, GENRES_ID = 9, GENRE_MEMBERS = 10, PLAYLISTS = 11, PLAYLISTS_ID = 12,
			PLAYLIST_MEMBERS = 13, PLAYLIST_MEMBERS_ID = 14, ALBUMART = 15;

	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		final String a = MediaStore.AUTHORITY;
		MATCHER.addURI(a, "*/audio/media", MEDIA);
		MATCHER.addURI(a, "*/audio/media/#", MEDIA_ID);
		MATCHER.addURI(a, "*/audio/albums", ALBUMS);
		MATCHER.addURI(a, "*/audio/albums/#", ALBUMS_ID);
		MATCHER.addURI(a, "*/audio/artists", ARTISTS);
		MATCHER.addURI(a, "*/audio/artists/#", ARTISTS_ID);
		MATCHER.addURI(a, "*/audio/artists/#/albums", ARTIST_ALBUMS);
		MATCHER.addURI(a, "*/audio/genres", GENRES);
		MATCHER.addURI(a, "*/audio/genres/#", GENRES_ID);
		MATCHER.addURI(a, "*/audio/genres/#/members", GENRE_MEMBERS);
		MATCHER.addURI(a, "*/audio/playlists", PLAYLISTS);
		MATCHER.addURI(a, "*/audio/playlists/#", PLAYLISTS_ID);
		MATCHER.addURI(a, "*/audio/playlists/#/members", PLAYLIST_MEMBERS);
		MATCHER.addURI(a, "*/audio/playlists/#/members/#", PLAYLIST_MEMBERS_ID);
		MATCHER.addURI(a, "*/audio/albumart/#", ALBUMART);
	}

	/** The song columns every audio view shows, apart from _id. */
	private static final String AUDIO_COLUMNS = "_data, _display_name, _size, mime_type, title, title_key, "
			+ "artist_id, artist, artist_key, album_id, album, album_key, album_artist, duration, track, year, "
			+ "date_added, date_modified, is_music, is_podcast, is_ringtone, is_alarm, is_notification, genre_id, genre";

	/** Albums over a set of songs "s"; artist is the album artist. */
	private static final String ALBUM_SELECT = "SELECT s.album_id AS _id, s.album_id AS album_id, s.album AS album, "
			+ "s.album_key AS album_key, s.album_artist AS artist, al.artist_id AS artist_id, al.album_art AS album_art, "
			+ "COUNT(*) AS numsongs, MIN(s.year) AS minyear, MAX(s.year) AS maxyear, MIN(s.year) AS first_year, "
			+ "MAX(s.year) AS last_year FROM audio s JOIN albums al ON al.album_id = s.album_id ";

	private SQLiteDatabase mDb;
	private File mArtFolder;

	@Override
	public boolean onCreate() {
		// create(null) gives an in-memory database that lives only as long as this provider,
		// whereas the device keeps its media database across runs, so each install starts from the
		// folder scan alone.
		mDb = SQLiteDatabase.create(null);
		mDb.execSQL("CREATE TABLE artists (artist_id INTEGER PRIMARY KEY, artist TEXT UNIQUE, artist_key TEXT)");
		mDb.execSQL("CREATE TABLE albums (album_id INTEGER PRIMARY KEY, album TEXT, album_key TEXT, artist_id INTEGER, "
				+ "album_art TEXT, UNIQUE (album, artist_id))");
		mDb.execSQL("CREATE TABLE genres (_id INTEGER PRIMARY KEY, name TEXT UNIQUE)");
		mDb.execSQL("CREATE TABLE audio_meta (_id INTEGER PRIMARY KEY, _data TEXT UNIQUE, _display_name TEXT, _size INTEGER, "
				+ "mime_type TEXT, title TEXT, title_key TEXT, artist_id INTEGER, album_id INTEGER, genre_id INTEGER, "
				+ "duration INTEGER, track INTEGER, year INTEGER, date_added INTEGER, date_modified INTEGER, "
				+ "is_music INTEGER DEFAULT 1, is_podcast INTEGER DEFAULT 0, is_ringtone INTEGER DEFAULT 0, "
				+ "is_alarm INTEGER DEFAULT 0, is_notification INTEGER DEFAULT 0)");
		mDb.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY, name TEXT, _data TEXT, date_added INTEGER, "
				+ "date_modified INTEGER)");
		mDb.execSQL("CREATE TABLE playlist_members (_id INTEGER PRIMARY KEY, playlist_id INTEGER, audio_id INTEGER, "
				+ "play_order INTEGER)");
		mDb.execSQL("CREATE VIEW audio AS SELECT m._id AS _id, m._data AS _data, _display_name, _size, mime_type, title, "
				+ "title_key, m.artist_id AS artist_id, ar.artist AS artist, ar.artist_key AS artist_key, m.album_id AS album_id, "
				+ "al.album AS album, al.album_key AS album_key, aa.artist AS album_artist, duration, track, year, "
				+ "m.date_added AS date_added, m.date_modified AS date_modified, is_music, is_podcast, is_ringtone, is_alarm, "
				+ "is_notification, genre_id, g.name AS genre "
				+ "FROM audio_meta m LEFT JOIN artists ar ON ar.artist_id = m.artist_id "
				+ "LEFT JOIN albums al ON al.album_id = m.album_id LEFT JOIN artists aa ON aa.artist_id = al.artist_id "
				+ "LEFT JOIN genres g ON g._id = m.genre_id");
		mDb.execSQL("CREATE VIEW album_info AS " + ALBUM_SELECT + "GROUP BY s.album_id");
		mDb.execSQL("CREATE VIEW artist_info AS SELECT artist_id AS _id, artist, artist_key, "
				+ "COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks FROM audio GROUP BY artist_id");
		mDb.execSQL("CREATE VIEW genre_info AS SELECT _id, name FROM genres WHERE _id IN (SELECT genre_id FROM audio_meta)");
		mDb.execSQL("CREATE VIEW genre_members AS SELECT _id, _id AS audio_id, " + AUDIO_COLUMNS + " FROM audio");
		mDb.execSQL("CREATE VIEW playlist_members_info AS SELECT pm._id AS _id, pm.audio_id AS audio_id, pm.playlist_id "
				+ "AS playlist_id, pm.play_order AS play_order, " + AUDIO_COLUMNS + " FROM playlist_members pm "
				+ "JOIN audio a ON a._id = pm.audio_id");
		Logger.getLogger("org.jaudiotagger").setLevel(Level.OFF);
		return true;
	}

	/** Adds every audio file under folder whose tags can be read and that is not listed yet. */
	public void scan(File folder) {
		final File[] files = folder.listFiles();
		if (files == null) {
			return;
		}
		Arrays.sort(files);
		for (final File file : files) {
			if (file.isDirectory()) {
				scan(file);
			} else if (file.getName().toLowerCase(Locale.ROOT).matches(".*\\.(mp3|ogg|flac|m4a)")
					&& DatabaseUtils.queryNumEntries(mDb, "audio_meta", "_data = ?", new String[] { file.getAbsolutePath() }) == 0) {
				try {
					addFile(file);
				} catch (Exception e) {
					// Not an audio file jaudiotagger can read: a scanner skips it.
				}
			}
		}
		notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
	}

	/**
	 * The scan MediaStore.scanFile asks for ("scan_file", a path): drops the songs under the path
	 * whose file is gone and adds the audio files not listed yet. A folder has no uri to answer.
	 */
	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		// Methods other than scan_file go to ContentProvider.call, which returns null, where the
		// device's provider answers several more.
		if (!MediaStore.SCAN_FILE_CALL.equals(method)) {
			return super.call(method, arg, extras);
		}
		final List<String> gone = new ArrayList<String>();
		final Cursor c = mDb.rawQuery("SELECT _data FROM audio_meta", null);
		try {
			while (c.moveToNext()) {
				if ((c.getString(0) + "/").startsWith(arg + "/") && !new File(c.getString(0)).exists()) {
					gone.add(c.getString(0));
				}
			}
		} finally {
			c.close();
		}
		for (final String path : gone) {
			delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data = ?", new String[] { path });
		}
		scan(new File(arg));
		return new Bundle();
	}

	/**
	 * Robolectric's MediaScannerConnection, set in robolectric.properties: scanFile hands each path
	 * to the media provider as the framework does (MediaStore.scanFile) and then calls the
	 * listener. As on a device the scan ends a while later: SCAN_MS on the main looper's clock.
	 */
	@Implements(MediaScannerConnection.class)
	public static class Scanner {

		static final long SCAN_MS = 200;

		@Implementation
		protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
				MediaScannerConnection.OnScanCompletedListener callback) {
			new Handler(Looper.getMainLooper()).postDelayed(() -> {
				for (final String path : paths) {
					final Uri uri = MediaStore.scanFile(context.getContentResolver(), new File(path));
					if (callback != null) {
						callback.onScanCompleted(path, uri);
					}
				}
			}, SCAN_MS);
		}
	}

	private void addFile(File file) throws Exception {
		final AudioFile audio = AudioFileIO.read(file);
		final Tag tag = audio.getTag();
		final AudioHeader header = audio.getAudioHeader();
		final String name = file.getName();
		final String title = field(tag, FieldKey.TITLE, name.substring(0, name.lastIndexOf('.')));
		final String artist = field(tag, FieldKey.ARTIST, MediaStore.UNKNOWN_STRING);
		final String albumArtist = field(tag, FieldKey.ALBUM_ARTIST, artist);
		final String album = field(tag, FieldKey.ALBUM, file.getParentFile().getName());
		final String genre = field(tag, FieldKey.GENRE, null);
		final long duration = header instanceof MP3AudioHeader
				? Math.round(((MP3AudioHeader) header).getPreciseTrackLength() * 1000)
				: header.getTrackLength() * 1000L;

		final ContentValues values = new ContentValues();
		values.put("_data", file.getAbsolutePath());
		values.put("_display_name", name);
		values.put("_size", file.length());
		values.put("mime_type", mimeType(name));
		values.put("title", title);
		values.put("title_key", key(title));
		values.put("artist_id", artistId(artist));
		values.put("album_id", albumId(album, artistId(albumArtist)));
		values.put("genre_id", genre == null ? null : genreId(genre));
		values.put("duration", duration);
		values.put("track", leadingNumber(field(tag, FieldKey.TRACK, null)));
		values.put("year", leadingNumber(field(tag, FieldKey.YEAR, null)));
		values.put("date_added", System.currentTimeMillis() / 1000);
		values.put("date_modified", file.lastModified() / 1000);
		final long id = mDb.insertWithOnConflict("audio_meta", null, values, SQLiteDatabase.CONFLICT_REPLACE);

		final Artwork artwork = tag == null ? null : tag.getFirstArtwork();
		if (artwork != null && artwork.getBinaryData() != null) {
			saveArt(values.getAsLong("album_id"), artwork.getBinaryData());
		}
	}

	private static String field(Tag tag, FieldKey key, String fallback) {
		final String value = tag == null ? null : tag.getFirst(key);
		return TextUtils.isEmpty(value) ? fallback : value.trim();
	}

	private static Integer leadingNumber(String text) {
		if (text == null) {
			return null;
		}
		final String digits = text.replaceFirst("^\\s*(\\d*).*$", "$1");
		return digits.isEmpty() ? null : Integer.valueOf(digits);
	}

	/**
	 * Plain lower case in this stub, whereas the device's MediaStore.Audio.keyFor builds a
	 * collation key and drops leading articles such as "the", so sorting on the keys can differ.
	 */
	private static String key(String name) {
		return name == null ? null : name.toLowerCase(Locale.ROOT);
	}

	private static String mimeType(String name) {
		final String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
		return ext.equals("mp3") ? "audio/mpeg" : ext.equals("m4a") ? "audio/mp4" : "audio/" + ext;
	}

	private long artistId(String artist) {
		return idFor("artists", "artist_id", "artist = ?", new String[] { artist }, "artist", artist, "artist_key",
				key(artist));
	}

	private long albumId(String album, long artistId) {
		final long id = idFor("albums", "album_id", "album = ? AND artist_id = ?",
				new String[] { album, String.valueOf(artistId) }, "album", album, "album_key", key(album));
		mDb.execSQL("UPDATE albums SET artist_id = ? WHERE album_id = ?", new Object[] { artistId, id });
		return id;
	}

	private long genreId(String genre) {
		return idFor("genres", "_id", "name = ?", new String[] { genre }, "name", genre, null, null);
	}

	/** The id of the row the where clause finds, or of a new row with the given name and key. */
	private long idFor(String table, String idColumn, String where, String[] args, String nameColumn, String name,
			String keyColumn, String key) {
		final Cursor c = mDb.query(table, new String[] { idColumn }, where, args, null, null, null);
		try {
			if (c.moveToFirst()) {
				return c.getLong(0);
			}
		} finally {
			c.close();
		}
		final ContentValues values = new ContentValues();
		values.put(nameColumn, name);
		if (keyColumn != null) {
			values.put(keyColumn, key);
		}
		return mDb.insert(table, null, values);
	}

	private void saveArt(long albumId, byte[] data) throws IOException {
		if (mArtFolder == null) {
			mArtFolder = new File(getContext().getCacheDir(), "fakemediastore-albumart");
			mArtFolder.mkdirs();
		}
		final File art = new File(mArtFolder, albumId + ".jpg");
		final FileOutputStream out = new FileOutputStream(art);
		try {
			out.write(data);
		} finally {
			out.close();
		}
		mDb.execSQL("UPDATE albums SET album_art = ? WHERE album_id = ?", new Object[] { art.getAbsolutePath(), albumId });
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		final int match = MATCHER.match(uri);
		final List<String> segments = uri.getPathSegments();
		final String id = match == ARTIST_ALBUMS || match == GENRE_MEMBERS || match == PLAYLIST_MEMBERS
				|| match == PLAYLIST_MEMBERS_ID ? segments.get(3) : uri.getLastPathSegment();
		final Cursor cursor;
		switch (match) {
			case MEDIA:
			case MEDIA_ID:
				cursor = select("audio", null, match == MEDIA_ID ? "_id = ?" : null, new String[] { id }, projection, selection,
						selectionArgs, sortOrder, "title_key");
				break;
			case ALBUMS:
			case ALBUMS_ID:
				cursor = select("album_info", null, match == ALBUMS_ID ? "_id = ?" : null, new String[] { id }, projection, selection,
						selectionArgs, sortOrder, "album_key");
				break;
			case ARTISTS:
			case ARTISTS_ID:
				cursor = select("artist_info", null, match == ARTISTS_ID ? "_id = ?" : null, new String[] { id }, projection, selection,
						selectionArgs, sortOrder, "artist_key");
				break;
			case ARTIST_ALBUMS:
				cursor = select("(" + ALBUM_SELECT.replace("COUNT(*) AS numsongs", "COUNT(*) AS numsongs_by_artist, "
						+ "(SELECT COUNT(*) FROM audio_meta t WHERE t.album_id = s.album_id) AS numsongs")
						+ "WHERE s.artist_id = ? GROUP BY s.album_id)", id, null, null, projection, selection,
						selectionArgs, sortOrder, "album_key");
				break;
			case GENRES:
			case GENRES_ID:
				cursor = select("genre_info", null, match == GENRES_ID ? "_id = ?" : null, new String[] { id }, projection, selection,
						selectionArgs, sortOrder, "name");
				break;
			case GENRE_MEMBERS:
				cursor = select("genre_members", null, "genre_id = ?", new String[] { id }, projection, selection, selectionArgs,
						sortOrder, "title_key");
				break;
			case PLAYLISTS:
			case PLAYLISTS_ID:
				cursor = select("playlists", null, match == PLAYLISTS_ID ? "_id = ?" : null, new String[] { id }, projection, selection,
						selectionArgs, sortOrder, "name");
				break;
			case PLAYLIST_MEMBERS:
			case PLAYLIST_MEMBERS_ID:
				cursor = select("playlist_members_info", null, match == PLAYLIST_MEMBERS_ID
						? "playlist_id = ? AND _id = ?" : "playlist_id = ?", match == PLAYLIST_MEMBERS_ID
						? new String[] { id, uri.getLastPathSegment() } : new String[] { id }, projection, selection,
						selectionArgs, sortOrder, "play_order");
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	/**
	 * SELECT projection FROM from [WHERE where AND (selection)] ORDER BY sortOrder, with fromArg (for a
	 * "?" inside from), whereArgs and the caller's selectionArgs, in that order.
	 */
	private Cursor select(String from, String fromArg, String where, String[] whereArgs, String[] projection,
			String selection, String[] selectionArgs, String sortOrder, String defaultOrder) {
		final List<String> args = new ArrayList<String>();
		final StringBuilder sql = new StringBuilder("SELECT ")
				.append(projection == null ? "*" : TextUtils.join(", ", projection)).append(" FROM ").append(from);
		if (fromArg != null) {
			args.add(fromArg);
		}
		final String clause = where(where, selection);
		if (clause != null) {
			sql.append(" WHERE ").append(clause);
		}
		if (where != null) {
			args.addAll(Arrays.asList(whereArgs));
		}
		if (selectionArgs != null) {
			args.addAll(Arrays.asList(selectionArgs));
		}
		sql.append(" ORDER BY ").append(TextUtils.isEmpty(sortOrder) ? defaultOrder : sortOrder);
		return mDb.rawQuery(sql.toString(), args.toArray(new String[args.size()]));
	}

	private static String where(String where, String selection) {
		if (TextUtils.isEmpty(selection)) {
			return where;
		}
		return where == null ? "(" + selection + ")" : where + " AND (" + selection + ")";
	}

	private static String[] args(String first, String[] rest) {
		final List<String> args = new ArrayList<String>();
		args.add(first);
		if (rest != null) {
			args.addAll(Arrays.asList(rest));
		}
		return args.toArray(new String[args.size()]);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		final long now = System.currentTimeMillis() / 1000;
		final Uri result;
		switch (MATCHER.match(uri)) {
			case PLAYLISTS: {
				final ContentValues row = new ContentValues(values);
				row.put("date_added", now);
				row.put("date_modified", now);
				result = ContentUris.withAppendedId(uri, mDb.insertOrThrow("playlists", null, row));
				break;
			}
			case PLAYLIST_MEMBERS: {
				final String playlistId = uri.getPathSegments().get(3);
				final ContentValues row = new ContentValues(values);
				row.put("playlist_id", Long.parseLong(playlistId));
				if (!row.containsKey("play_order")) {
					row.put("play_order", DatabaseUtils.longForQuery(mDb, "SELECT IFNULL(MAX(play_order) + 1, 0) "
							+ "FROM playlist_members WHERE playlist_id = ?", new String[] { playlistId }));
				}
				result = ContentUris.withAppendedId(uri, mDb.insertOrThrow("playlist_members", null, row));
				break;
			}
			// Inserts into audio/media, which the device's provider accepts for new songs, throw
			// here: songs arrive only through scan.
			default:
				throw new UnsupportedOperationException("Insert not supported on " + uri);
		}
		notifyChange(uri);
		return result;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		final int match = MATCHER.match(uri);
		final String id = uri.getLastPathSegment();
		final int count;
		switch (match) {
			case MEDIA:
			case MEDIA_ID: {
				final String clause = where(match == MEDIA_ID ? "_id = ?" : null, selection);
				final String[] args = match == MEDIA_ID ? args(id, selectionArgs) : selectionArgs;
				final String songs = "SELECT _id FROM audio" + (clause == null ? "" : " WHERE " + clause);
				mDb.execSQL("DELETE FROM playlist_members WHERE audio_id IN (" + songs + ")", args == null ? new Object[0] : args);
				count = mDb.delete("audio_meta", "_id IN (" + songs + ")", args);
				break;
			}
			case PLAYLISTS:
			case PLAYLISTS_ID: {
				final String clause = where(match == PLAYLISTS_ID ? "_id = ?" : null, selection);
				final String[] args = match == PLAYLISTS_ID ? args(id, selectionArgs) : selectionArgs;
				final String lists = "SELECT _id FROM playlists" + (clause == null ? "" : " WHERE " + clause);
				mDb.execSQL("DELETE FROM playlist_members WHERE playlist_id IN (" + lists + ")", args == null ? new Object[0] : args);
				count = mDb.delete("playlists", clause, args);
				break;
			}
			case PLAYLIST_MEMBERS:
			case PLAYLIST_MEMBERS_ID: {
				final String playlistId = uri.getPathSegments().get(3);
				final String clause = where(match == PLAYLIST_MEMBERS_ID ? "playlist_id = ? AND _id = ?"
						: "playlist_id = ?", selection);
				final String[] args = match == PLAYLIST_MEMBERS_ID
						? args(playlistId, args(id, selectionArgs)) : args(playlistId, selectionArgs);
				count = mDb.delete("playlist_members", "_id IN (SELECT _id FROM playlist_members_info WHERE " + clause + ")", args);
				break;
			}
			default:
				throw new UnsupportedOperationException("Delete not supported on " + uri);
		}
		notifyChange(uri);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		final int match = MATCHER.match(uri);
		final String id = uri.getLastPathSegment();
		final int count;
		switch (match) {
			case MEDIA:
			case MEDIA_ID:
				count = updateSongs(values, where(match == MEDIA_ID ? "_id = ?" : null, selection),
						match == MEDIA_ID ? args(id, selectionArgs) : selectionArgs);
				break;
			case PLAYLISTS:
			case PLAYLISTS_ID: {
				final ContentValues row = new ContentValues(values);
				row.put("date_modified", System.currentTimeMillis() / 1000);
				count = mDb.update("playlists", row, where(match == PLAYLISTS_ID ? "_id = ?" : null, selection),
						match == PLAYLISTS_ID ? args(id, selectionArgs) : selectionArgs);
				break;
			}
			case PLAYLIST_MEMBERS_ID:
				if (!"true".equals(uri.getQueryParameter("move"))) {
					throw new UnsupportedOperationException("Update not supported on " + uri);
				}
				count = moveMember(Long.parseLong(uri.getPathSegments().get(3)), Integer.parseInt(id),
						values.getAsInteger("play_order"));
				break;
			default:
				throw new UnsupportedOperationException("Update not supported on " + uri);
		}
		notifyChange(uri);
		return count;
	}

	/**
	 * Moves the member at position from (in play order, counted from 0) to position to, the others
	 * closing up behind it, and numbers the play order again from 0.
	 */
	private int moveMember(long playlistId, int from, int to) {
		final long[] members = longs("SELECT _id FROM playlist_members WHERE playlist_id = ? ORDER BY play_order, _id",
				String.valueOf(playlistId));
		if (from < 0 || from >= members.length || to < 0 || to >= members.length) {
			return 0;
		}
		final List<Long> order = new ArrayList<Long>();
		for (final long member : members) {
			order.add(member);
		}
		order.add(to, order.remove(from));
		for (int i = 0; i < order.size(); i++) {
			mDb.execSQL("UPDATE playlist_members SET play_order = ? WHERE _id = ?", new Object[] { i, order.get(i) });
		}
		return 1;
	}

	/**
	 * Updates the songs the clause finds. An artist, album or genre name moves the song to that
	 * artist, album or genre, as a rescan of the edited tag would; title also sets title_key.
	 */
	private int updateSongs(ContentValues values, String clause, String[] args) {
		final long[] ids = longs("SELECT _id FROM audio" + (clause == null ? "" : " WHERE " + clause), args);
		for (final long id : ids) {
			final ContentValues row = new ContentValues(values);
			if (row.containsKey("title")) {
				row.put("title_key", key(row.getAsString("title")));
			}
			if (row.containsKey("artist")) {
				row.put("artist_id", artistId(row.getAsString("artist")));
				row.remove("artist");
			}
			if (row.containsKey("album")) {
				row.put("album_id", albumId(row.getAsString("album"), DatabaseUtils.longForQuery(mDb,
						"SELECT artist_id FROM albums WHERE album_id = (SELECT album_id FROM audio_meta WHERE _id = ?)",
						new String[] { String.valueOf(id) })));
				row.remove("album");
			}
			if (row.containsKey("genre")) {
				row.put("genre_id", genreId(row.getAsString("genre")));
				row.remove("genre");
			}
			mDb.update("audio_meta", row, "_id = ?", new String[] { String.valueOf(id) });
		}
		return ids.length;
	}

	private long[] longs(String sql, String... args) {
		final Cursor c = mDb.rawQuery(sql, args);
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

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		final int match = MATCHER.match(uri);
		final String sql = match == ALBUMART ? "SELECT album_art FROM albums WHERE album_id = ?"
				: match == MEDIA_ID ? "SELECT _data FROM audio_meta WHERE _id = ?" : null;
		if (sql == null) {
			throw new FileNotFoundException("No file for " + uri);
		}
		final String path = DatabaseUtils.stringForQuery(mDb, "SELECT IFNULL((" + sql + "), '')",
				new String[] { uri.getLastPathSegment() });
		if (path.isEmpty()) {
			throw new FileNotFoundException("No file for " + uri);
		}
		return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		switch (MATCHER.match(uri)) {
			case MEDIA:
			case GENRE_MEMBERS:
			case PLAYLIST_MEMBERS:
				return MediaStore.Audio.Media.CONTENT_TYPE;
			case ALBUMS:
			case ARTIST_ALBUMS:
				return MediaStore.Audio.Albums.CONTENT_TYPE;
			case ARTISTS:
				return MediaStore.Audio.Artists.CONTENT_TYPE;
			case GENRES:
				return MediaStore.Audio.Genres.CONTENT_TYPE;
			case PLAYLISTS:
				return MediaStore.Audio.Playlists.CONTENT_TYPE;
			// Single-item URIs such as audio/media/# give null here, where the device's provider
			// returns the item content type.
			default:
				return null;
		}
	}

	private void notifyChange(Uri uri) {
		getContext().getContentResolver().notifyChange(uri, null);
	}
}
