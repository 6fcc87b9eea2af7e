package com.dratetia.nexplayplus.loaders;

import android.content.Context;
import android.provider.MediaStore;

import com.dratetia.nexplayplus.model.Song;
import com.dratetia.nexplayplus.utils.PreferenceUtils;

import java.util.List;

/**
 * The songs of one artist, in the artist song order the user chose (by title at first).
 */
public class ArtistSongLoader extends WrappedAsyncTaskLoader<List<Song>> {

	private final long mArtistId;

	public ArtistSongLoader(final Context context, final long artistId) {
		super(context);
		mArtistId = artistId;
	}

	@Override
	public List<Song> loadInBackground() {
		return SongCursors.songs(SongCursors.query(getContext(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				SongCursors.PROJECTION, SongCursors.MUSIC + " AND " + MediaStore.Audio.Media.ARTIST_ID + " = ?",
				new String[] { String.valueOf(mArtistId) }, PreferenceUtils.getInstance(getContext()).getArtistSongSortOrder()));
	}
}
