package com.dratetia.nexplayplus.loaders;

import android.content.Context;
import android.provider.MediaStore;

import com.dratetia.nexplayplus.model.Album;

import java.util.List;

/**
 * The albums one artist has songs on, by name.
 */
public class ArtistAlbumLoader extends WrappedAsyncTaskLoader<List<Album>> {

	private final long mArtistId;

	public ArtistAlbumLoader(final Context context, final long artistId) {
		super(context);
		mArtistId = artistId;
	}

	@Override
	public List<Album> loadInBackground() {
		return AlbumLoader.albums(getContext().getContentResolver().query(
				MediaStore.Audio.Artists.Albums.getContentUri("external", mArtistId), AlbumLoader.PROJECTION, null,
				null, MediaStore.Audio.Albums.DEFAULT_SORT_ORDER));
	}
}
