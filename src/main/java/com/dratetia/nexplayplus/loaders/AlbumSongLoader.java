package com.dratetia.nexplayplus.loaders;

import android.content.Context;
import android.provider.MediaStore;

import com.dratetia.nexplayplus.model.Song;
import com.dratetia.nexplayplus.utils.PreferenceUtils;

import java.util.List;

/**
 * The songs of one album, in the album song order the user chose (track order at first).
 */
public class AlbumSongLoader extends WrappedAsyncTaskLoader<List<Song>> {

	private final long mAlbumId;

	public AlbumSongLoader(final Context context, final long albumId) {
		super(context);
		mAlbumId = albumId;
	}

	@Override
	public List<Song> loadInBackground() {
		return SongCursors.songs(SongCursors.query(getContext(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				SongCursors.PROJECTION, SongCursors.MUSIC + " AND " + MediaStore.Audio.Media.ALBUM_ID + " = ?",
				new String[] { String.valueOf(mAlbumId) },
				PreferenceUtils.getInstance(getContext()).getAlbumSongSortOrder()));
	}
}
