package com.dratetia.nexplayplus.loaders;

import android.content.Context;
import android.provider.MediaStore;

import com.dratetia.nexplayplus.model.Album;
import com.dratetia.nexplayplus.utils.PreferenceUtils;

import java.util.List;

/**
 * The albums one artist has songs on, in the artist album order the user chose (by name at first).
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
				null, PreferenceUtils.getInstance(getContext()).getArtistAlbumSortOrder()));
	}
}
