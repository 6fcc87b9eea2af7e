/*
 * Loads the music rows of one genre's member table through SongCursors, sorted by title key.
 */
package com.dratetia.nexplayplus.loaders;

import android.content.Context;
import android.provider.MediaStore;

import com.dratetia.nexplayplus.model.Song;

import java.util.List;

/**
 * The songs of one genre, by title.
 */
public class GenreSongLoader extends WrappedAsyncTaskLoader<List<Song>> {

	private final long mGenreId;

	public GenreSongLoader(final Context context, final long genreId) {
		super(context);
		mGenreId = genreId;
	}

	@Override
	public List<Song> loadInBackground() {
		// The genre id already picks the member URI, so the selection needs only the music filter
		// and no arguments.
		return SongCursors.songs(SongCursors.query(getContext(),
				MediaStore.Audio.Genres.Members.getContentUri("external", mGenreId), SongCursors.PROJECTION,
				SongCursors.MUSIC, null, MediaStore.Audio.Genres.Members.TITLE_KEY));
	}
}
