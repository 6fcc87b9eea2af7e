package com.dratetia.nexplayplus.loaders;

import android.content.Context;
import android.database.Cursor;

import com.dratetia.nexplayplus.model.Song;
import com.dratetia.nexplayplus.provider.FavoritesStore;

import java.util.List;

/**
 * The favourite songs, in the order they were marked.
 */
public class FavoritesLoader extends WrappedAsyncTaskLoader<List<Song>> {

	public FavoritesLoader(final Context context) {
		super(context);
	}

	@Override
	public List<Song> loadInBackground() {
		return SongCursors.songs(makeFavoritesCursor(getContext()));
	}

	/** The favourites' MediaStore rows, song id in _id, in the order they were marked. */
	public static Cursor makeFavoritesCursor(final Context context) {
		return SongCursors.forIds(context, FavoritesStore.getInstance(context).getSongIds());
	}
}
