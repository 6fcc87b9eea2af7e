package com.dratetia.nexplayplus.loaders;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.dratetia.nexplayplus.model.Song;

import java.util.List;

/**
 * The songs of one playlist, in play order.
 */
public class PlaylistSongLoader extends WrappedAsyncTaskLoader<List<Song>> {

	private final long mPlaylistId;

	public PlaylistSongLoader(final Context context, final long playlistId) {
		super(context);
		mPlaylistId = playlistId;
	}

	@Override
	public List<Song> loadInBackground() {
		return SongCursors.songs(makePlaylistSongCursor(getContext(), mPlaylistId));
	}

	/**
	 * The playlist's members in play order: the song id in audio_id (the first column), then title,
	 * artist, album and duration; _id is the member's own id.
	 */
	public static Cursor makePlaylistSongCursor(final Context context, final long playlistId) {
		return SongCursors.query(context, MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
				new String[] { MediaStore.Audio.Playlists.Members.AUDIO_ID, MediaStore.Audio.Playlists.Members.TITLE,
						MediaStore.Audio.Playlists.Members.ARTIST, MediaStore.Audio.Playlists.Members.ALBUM,
						MediaStore.Audio.Playlists.Members.DURATION, MediaStore.Audio.Playlists.Members._ID },
				SongCursors.MUSIC, null, MediaStore.Audio.Playlists.Members.DEFAULT_SORT_ORDER);
	}
}
