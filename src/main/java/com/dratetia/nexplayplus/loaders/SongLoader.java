/*
 * Loads every music row of MediaStore as Songs, through the projection and filter shared in
 * SongCursors.
 */
package com.dratetia.nexplayplus.loaders;

import android.content.Context;
import android.provider.MediaStore;

import com.dratetia.nexplayplus.model.Song;

import java.util.List;

/**
 * Every song of the library, by title.
 */
public class SongLoader extends WrappedAsyncTaskLoader<List<Song>> {

	public SongLoader(final Context context) {
		super(context);
	}

	@Override
	public List<Song> loadInBackground() {
		// Sorted by TITLE_KEY, MediaStore's sort key for titles, not by the raw title; args are
		// null because MUSIC has no placeholders.
		return SongCursors.songs(SongCursors.query(getContext(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				SongCursors.PROJECTION, SongCursors.MUSIC, null, MediaStore.Audio.Media.TITLE_KEY));
	}
}
