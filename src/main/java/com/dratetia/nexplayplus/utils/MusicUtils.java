package com.dratetia.nexplayplus.utils;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.view.SubMenu;
import android.widget.Toast;

import com.dratetia.nexplayplus.IApolloService;
import com.dratetia.nexplayplus.MusicPlaybackService;
import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.loaders.LastAddedLoader;
import com.dratetia.nexplayplus.provider.FavoritesStore;
import com.dratetia.nexplayplus.provider.MostPlayedStore;

import java.io.File;
import java.util.Locale;
import java.util.WeakHashMap;

/**
 * The screens' way to the music: binds to {@link MusicPlaybackService} and hands playback and
 * queue calls to it, builds song id lists from MediaStore and the stores, edits playlists.
 * Every call made while no service is bound does nothing and answers "nothing playing".
 */
public final class MusicUtils {

	/** The bound service, or null. Also set by the screens' own onServiceConnected. */
	public static IApolloService mService = null;

	private static final WeakHashMap<Context, ServiceBinder> sConnectionMap = new WeakHashMap<Context, ServiceBinder>();

	private static final long[] sEmptyList = new long[0];

	private static final String MUSIC_ONLY = MediaStore.Audio.AudioColumns.IS_MUSIC + "=1";

	private MusicUtils() {
	}

	/** What bindToService gives back, to hand to unbindFromService. */
	public static final class ServiceToken {
		final ContextWrapper mWrappedContext;

		ServiceToken(final ContextWrapper context) {
			mWrappedContext = context;
		}
	}

	/** Sets {@link #mService} when connected, then tells the caller's connection. */
	private static final class ServiceBinder implements ServiceConnection {
		private final ServiceConnection mCallback;

		ServiceBinder(final ServiceConnection callback) {
			mCallback = callback;
		}

		@Override
		public void onServiceConnected(final ComponentName className, final IBinder service) {
			mService = IApolloService.Stub.asInterface(service);
			if (mCallback != null) {
				mCallback.onServiceConnected(className, service);
			}
		}

		@Override
		public void onServiceDisconnected(final ComponentName className) {
			if (mCallback != null) {
				mCallback.onServiceDisconnected(className);
			}
			mService = null;
		}
	}

	/** Starts the service and binds to it; callback (may be null) hears of the connection. */
	public static ServiceToken bindToService(final Context context, final ServiceConnection callback) {
		final ContextWrapper wrapper = new ContextWrapper(context);
		final Intent intent = new Intent(wrapper, MusicPlaybackService.class);
		wrapper.startService(intent);
		final ServiceBinder binder = new ServiceBinder(callback);
		if (wrapper.bindService(intent, binder, 0)) {
			sConnectionMap.put(wrapper, binder);
			return new ServiceToken(wrapper);
		}
		return null;
	}

	public static void unbindFromService(final ServiceToken token) {
		if (token == null) {
			return;
		}
		final ServiceBinder binder = sConnectionMap.remove(token.mWrappedContext);
		if (binder == null) {
			return;
		}
		token.mWrappedContext.unbindService(binder);
		if (sConnectionMap.isEmpty()) {
			mService = null;
		}
	}

	// ---- Playing ----

	/**
	 * Plays the list from position (clamped into the list); forceShuffle turns normal shuffle on
	 * and starts at a random track.
	 */
	public static void playAll(final Context context, final long[] list, int position, final boolean forceShuffle) {
		if (list == null || list.length == 0 || mService == null) {
			return;
		}
		try {
			if (forceShuffle) {
				mService.setShuffleMode(MusicPlaybackService.SHUFFLE_NORMAL);
				position = -1;
			} else {
				position = Math.max(0, Math.min(position, list.length - 1));
			}
			mService.open(list, position);
			mService.play();
		} catch (final RemoteException ignored) {
		}
	}

	/** Shuffles the whole library. */
	public static void shuffleAll(final Context context) {
		playAll(context, getSongList(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				MediaStore.Audio.Media._ID, MUSIC_ONLY, null, null), 0, true);
	}

	public static void playAlbum(final Context context, final long albumId, final int position) {
		playAll(context, getSongListForAlbum(context, albumId), position, false);
	}

	public static void playArtist(final Context context, final long artistId, final int position) {
		playAll(context, getSongListForArtist(context, artistId), position, false);
	}

	public static void playPlaylist(final Context context, final long playlistId) {
		playAll(context, getSongListForPlaylist(context, playlistId), 0, false);
	}

	public static void playFavorites(final Context context) {
		playAll(context, getSongListForFavorites(context), 0, false);
	}

	public static void playLastAdded(final Context context) {
		playAll(context, getSongListForLastAdded(context), 0, false);
	}

	public static void playMostPlayed(final Context context) {
		playAll(context, MostPlayedStore.getInstance(context).getSongIds(), 0, false);
	}

	/** Plays a file:// (or a media content://) uri, as a library track when MediaStore knows it. */
	public static void playFile(final Context context, final Uri uri) {
		if (uri == null || mService == null) {
			return;
		}
		String path = uri.getPath();
		if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			path = null;
			final Cursor c = context.getContentResolver().query(uri,
					new String[] { MediaStore.Audio.Media.DATA }, null, null, null);
			if (c != null) {
				if (c.moveToFirst()) {
					path = c.getString(0);
				}
				c.close();
			}
		}
		if (path == null) {
			return;
		}
		try {
			mService.openFile(path);
			mService.play();
		} catch (final RemoteException ignored) {
		}
	}

	public static void playOrPause() {
		if (mService == null) {
			return;
		}
		try {
			if (mService.isPlaying()) {
				mService.pause();
			} else {
				mService.play();
			}
		} catch (final RemoteException ignored) {
		}
	}

	public static void next() {
		if (mService == null) {
			return;
		}
		try {
			mService.next();
		} catch (final RemoteException ignored) {
		}
	}

	public static void previous(final Context context) {
		if (mService == null) {
			return;
		}
		try {
			mService.prev();
		} catch (final RemoteException ignored) {
		}
	}

	/** Seeks the playing track to ms. */
	public static void seek(final long position) {
		if (mService == null) {
			return;
		}
		try {
			mService.seek(position);
		} catch (final RemoteException ignored) {
		}
	}

	/** Position in the playing track in ms, -1 when there is none. */
	public static long position() {
		if (mService == null) {
			return -1;
		}
		try {
			return mService.position();
		} catch (final RemoteException e) {
			return -1;
		}
	}

	/** Length of the playing track in ms, -1 when there is none. */
	public static long duration() {
		if (mService == null) {
			return -1;
		}
		try {
			return mService.duration();
		} catch (final RemoteException e) {
			return -1;
		}
	}

	public static boolean isPlaying() {
		if (mService == null) {
			return false;
		}
		try {
			return mService.isPlaying();
		} catch (final RemoteException e) {
			return false;
		}
	}

	// ---- Shuffle and repeat ----

	/** Off → normal shuffle (repeat-current becomes repeat-all); normal or auto → off. */
	public static void cycleShuffle() {
		if (mService == null) {
			return;
		}
		try {
			if (mService.getShuffleMode() == MusicPlaybackService.SHUFFLE_NONE) {
				mService.setShuffleMode(MusicPlaybackService.SHUFFLE_NORMAL);
				if (mService.getRepeatMode() == MusicPlaybackService.REPEAT_CURRENT) {
					mService.setRepeatMode(MusicPlaybackService.REPEAT_ALL);
				}
			} else {
				mService.setShuffleMode(MusicPlaybackService.SHUFFLE_NONE);
			}
		} catch (final RemoteException ignored) {
		}
	}

	/** Off → repeat all → repeat current (shuffle off) → off. */
	public static void cycleRepeat() {
		if (mService == null) {
			return;
		}
		try {
			switch (mService.getRepeatMode()) {
				case MusicPlaybackService.REPEAT_NONE:
					mService.setRepeatMode(MusicPlaybackService.REPEAT_ALL);
					break;
				case MusicPlaybackService.REPEAT_ALL:
					mService.setRepeatMode(MusicPlaybackService.REPEAT_CURRENT);
					if (mService.getShuffleMode() != MusicPlaybackService.SHUFFLE_NONE) {
						mService.setShuffleMode(MusicPlaybackService.SHUFFLE_NONE);
					}
					break;
				default:
					mService.setRepeatMode(MusicPlaybackService.REPEAT_NONE);
					break;
			}
		} catch (final RemoteException ignored) {
		}
	}

	public static int getShuffleMode() {
		if (mService == null) {
			return 0;
		}
		try {
			return mService.getShuffleMode();
		} catch (final RemoteException e) {
			return 0;
		}
	}

	public static int getRepeatMode() {
		if (mService == null) {
			return 0;
		}
		try {
			return mService.getRepeatMode();
		} catch (final RemoteException e) {
			return 0;
		}
	}

	// ---- The queue ----

	/** Adds the songs at the end of the queue. */
	public static void addToQueue(final Context context, final long[] list) {
		enqueue(list, MusicPlaybackService.LAST);
		if (mService != null && list != null && list.length > 0) {
			Toast.makeText(context, context.getResources().getQuantityString(
					R.plurals.musicutils_songs_to_queue, list.length, list.length), Toast.LENGTH_SHORT).show();
		}
	}

	/** Puts the songs after the playing track. */
	public static void PlayNext(final Context context, final long[] list) {
		enqueue(list, MusicPlaybackService.NEXT);
	}

	/** Puts the songs after the playing track. */
	public static void playNext(final long[] list) {
		enqueue(list, MusicPlaybackService.NEXT);
	}

	private static void enqueue(final long[] list, final int action) {
		if (mService == null || list == null || list.length == 0) {
			return;
		}
		try {
			mService.enqueue(list, action);
		} catch (final RemoteException ignored) {
		}
	}

	/** Removes every queue entry of the song; returns how many went. */
	public static int removeTrack(final long id) {
		if (mService == null) {
			return 0;
		}
		try {
			return mService.removeTrack(id);
		} catch (final RemoteException e) {
			return 0;
		}
	}

	public static void moveQueueItem(final int from, final int to) {
		if (mService == null) {
			return;
		}
		try {
			mService.moveQueueItem(from, to);
		} catch (final RemoteException ignored) {
		}
	}

	public static void clearQueue() {
		if (mService == null) {
			return;
		}
		try {
			mService.removeTracks(0, Integer.MAX_VALUE);
		} catch (final RemoteException ignored) {
		}
	}

	/** Plays the queue entry at index. */
	public static void setQueuePosition(final int index) {
		if (mService == null) {
			return;
		}
		try {
			mService.setQueuePosition(index);
		} catch (final RemoteException ignored) {
		}
	}

	public static long[] getQueue() {
		if (mService == null) {
			return sEmptyList;
		}
		try {
			return mService.getQueue();
		} catch (final RemoteException e) {
			return sEmptyList;
		}
	}

	public static int getQueuePosition() {
		if (mService == null) {
			return -1;
		}
		try {
			return mService.getQueuePosition();
		} catch (final RemoteException e) {
			return -1;
		}
	}

	// ---- The playing track ----

	public static String getTrackName() {
		if (mService == null) {
			return null;
		}
		try {
			return mService.getTrackName();
		} catch (final RemoteException e) {
			return null;
		}
	}

	public static String getArtistName() {
		if (mService == null) {
			return null;
		}
		try {
			return mService.getArtistName();
		} catch (final RemoteException e) {
			return null;
		}
	}

	public static String getAlbumName() {
		if (mService == null) {
			return null;
		}
		try {
			return mService.getAlbumName();
		} catch (final RemoteException e) {
			return null;
		}
	}

	public static long getCurrentAudioId() {
		if (mService == null) {
			return -1;
		}
		try {
			return mService.getAudioId();
		} catch (final RemoteException e) {
			return -1;
		}
	}

	public static long getCurrentAlbumId() {
		if (mService == null) {
			return -1;
		}
		try {
			return mService.getAlbumId();
		} catch (final RemoteException e) {
			return -1;
		}
	}

	public static long getCurrentArtistId() {
		if (mService == null) {
			return -1;
		}
		try {
			return mService.getArtistId();
		} catch (final RemoteException e) {
			return -1;
		}
	}

	/** The playing track's file. */
	public static String getFilePath() {
		if (mService == null) {
			return null;
		}
		try {
			return mService.getPath();
		} catch (final RemoteException e) {
			return null;
		}
	}

	// ---- Favourites, most played, refresh ----

	/** Adds the playing track to the favourites, or takes it out when it is one. */
	public static void toggleFavorite() {
		if (mService == null) {
			return;
		}
		try {
			mService.toggleFavorite();
		} catch (final RemoteException ignored) {
		}
	}

	public static boolean isFavorite() {
		if (mService == null) {
			return false;
		}
		try {
			return mService.isFavorite();
		} catch (final RemoteException e) {
			return false;
		}
	}

	public static boolean isInMostPlayed() {
		if (mService == null) {
			return false;
		}
		try {
			return mService.isInMostPlayed();
		} catch (final RemoteException e) {
			return false;
		}
	}

	/** Counts a play of the playing track in most played. */
	public static void addMostPlayed() {
		if (mService == null) {
			return;
		}
		try {
			mService.addMostPlayed();
		} catch (final RemoteException ignored) {
		}
	}

	/** Tells the lists on screen that the library changed (the service's refresh broadcast). */
	public static void refresh() {
		if (mService == null) {
			return;
		}
		try {
			mService.refresh();
		} catch (final RemoteException ignored) {
		}
	}

	// ---- Song lists ----

	public static long[] getSongListForAlbum(final Context context, final long albumId) {
		return getSongList(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.ALBUM_ID + "=? AND " + MUSIC_ONLY, new String[] { String.valueOf(albumId) },
				MediaStore.Audio.Media.TRACK + ", " + MediaStore.Audio.Media.TITLE);
	}

	public static long[] getSongListForArtist(final Context context, final long artistId) {
		return getSongList(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.ARTIST_ID + "=? AND " + MUSIC_ONLY, new String[] { String.valueOf(artistId) },
				MediaStore.Audio.Media.ALBUM + ", " + MediaStore.Audio.Media.TRACK);
	}

	public static long[] getSongListForGenre(final Context context, final long genreId) {
		return getSongList(context, MediaStore.Audio.Genres.Members.getContentUri("external", genreId),
				MediaStore.Audio.Genres.Members.AUDIO_ID, null, null, null);
	}

	public static long[] getSongListForPlaylist(final Context context, final long playlistId) {
		return getSongList(context, MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
				MediaStore.Audio.Playlists.Members.AUDIO_ID, null, null,
				MediaStore.Audio.Playlists.Members.PLAY_ORDER);
	}

	public static long[] getSongListForFavorites(final Context context) {
		return FavoritesStore.getInstance(context).getSongIds();
	}

	public static long[] getSongListForLastAdded(final Context context) {
		final Cursor cursor = LastAddedLoader.makeLastAddedCursor(context);
		final long[] list = getSongListForCursor(cursor);
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}

	/** The audio files MediaStore knows at f, or under it when f is a folder, by path. */
	public static long[] getSongListFromFile(final Context context, final File f) {
		final String path = f.getAbsolutePath();
		return getSongList(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.DATA + "=? OR " + MediaStore.Audio.Media.DATA + " LIKE ?",
				new String[] { path, path + "/%" }, MediaStore.Audio.Media.DATA);
	}

	/** The song ids of a cursor: its audio_id column (playlist and genre members), else _id. Leaves it open. */
	public static long[] getSongListForCursor(final Cursor cursor) {
		if (cursor == null) {
			return sEmptyList;
		}
		int column = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID);
		if (column < 0) {
			column = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
		}
		final long[] list = new long[cursor.getCount()];
		cursor.moveToPosition(-1);
		for (int i = 0; cursor.moveToNext(); i++) {
			list[i] = cursor.getLong(column);
		}
		return list;
	}

	private static long[] getSongList(final Context context, final Uri uri, final String column,
			final String selection, final String[] args, final String order) {
		final Cursor cursor = context.getContentResolver().query(uri, new String[] { column }, selection, args, order);
		final long[] list = getSongListForCursor(cursor);
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}

	/** The MediaStore id of the album of that name by that artist, -1 when there is none. */
	public static long getIdForAlbum(final Context context, final String albumName, final String artistName) {
		final Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Albums._ID },
				MediaStore.Audio.Albums.ALBUM + "=? AND " + MediaStore.Audio.Albums.ARTIST + "=?",
				new String[] { albumName, artistName }, null);
		long id = -1;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				id = cursor.getLong(0);
			}
			cursor.close();
		}
		return id;
	}

	/** Seconds as m:ss, or h:mm:ss from an hour up. */
	public static String makeTimeString(final Context context, final long secs) {
		final long hours = secs / 3600, mins = secs % 3600 / 60, s = secs % 60;
		return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, mins, s)
				: String.format(Locale.US, "%d:%02d", mins, s);
	}

	// ---- Playlists ----

	/**
	 * Fills an "add to playlist" submenu in the group: item 5 "Favorites" (when asked), item 6
	 * "New playlist", then item 8 for each playlist with its id as the intent's long extra "playlist".
	 */
	public static void makePlaylistMenu(final Context context, final int groupId, final SubMenu subMenu,
			final boolean showFavorites) {
		subMenu.clear();
		if (showFavorites) {
			subMenu.add(groupId, 5, 0, R.string.playlist_favorites);
		}
		subMenu.add(groupId, 6, 0, R.string.musicutils_new_playlist);
		final Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME }, null, null,
				MediaStore.Audio.Playlists.NAME);
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			final Intent intent = new Intent();
			intent.putExtra("playlist", cursor.getLong(0));
			subMenu.add(groupId, 8, 0, cursor.getString(1)).setIntent(intent);
		}
		cursor.close();
	}

	/** Appends the songs to the playlist, after its last member. */
	public static void addToPlaylist(final Context context, final long[] ids, final long playlistId) {
		if (ids == null || ids.length == 0) {
			return;
		}
		final ContentResolver resolver = context.getContentResolver();
		final Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
		int base = 0;
		final Cursor cursor = resolver.query(uri, new String[] { MediaStore.Audio.Playlists.Members.PLAY_ORDER },
				null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER + " DESC");
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				base = cursor.getInt(0) + 1;
			}
			cursor.close();
		}
		final ContentValues[] values = new ContentValues[ids.length];
		for (int i = 0; i < ids.length; i++) {
			values[i] = new ContentValues(2);
			values[i].put(MediaStore.Audio.Playlists.Members.AUDIO_ID, ids[i]);
			values[i].put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, base + i);
		}
		resolver.bulkInsert(uri, values);
		Toast.makeText(context, context.getResources().getQuantityString(R.plurals.musicutils_songs_to_playlist,
				ids.length, ids.length), Toast.LENGTH_SHORT).show();
	}

	/** Takes the song out of the playlist and says so. */
	public static void removeFromPlaylist(final Context context, final long songId, final long playlistId) {
		slideFromPlaylist(context, songId, playlistId);
		Toast.makeText(context, R.string.musicutils_removed_from_playlist, Toast.LENGTH_SHORT).show();
	}

	/** Takes the song out of the playlist (a swipe on the list: the row going is the feedback). */
	public static void slideFromPlaylist(final Context context, final long songId, final long playlistId) {
		context.getContentResolver().delete(MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
				MediaStore.Audio.Playlists.Members.AUDIO_ID + "=?", new String[] { String.valueOf(songId) });
	}

	/** Makes the song the phone's ringtone. */
	public static void setRingtone(final Context context, final long id) {
		final Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
		RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
		Toast.makeText(context, R.string.musicutils_ringtone_set, Toast.LENGTH_SHORT).show();
	}
}
