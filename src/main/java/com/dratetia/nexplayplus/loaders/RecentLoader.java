/*
 * Turns the album ids kept by RecentStore into Album objects: it queries MediaStore for all of
 * them at once, then puts the results back into RecentStore's order.
 */
package com.dratetia.nexplayplus.loaders;

import android.content.Context;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dratetia.nexplayplus.model.Album;
import com.dratetia.nexplayplus.provider.RecentStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The albums played lately, the latest first; albums gone from the library are left out.
 */
public class RecentLoader extends WrappedAsyncTaskLoader<List<Album>> {

	public RecentLoader(final Context context) {
		super(context);
	}

	@Override
	public List<Album> loadInBackground() {
		final long[] ids = RecentStore.getInstance(getContext()).getAlbumIds();
		final List<Album> recent = new ArrayList<Album>();
		// Returning early avoids building an IN () clause with no placeholders.
		if (ids.length == 0) {
			return recent;
		}
		final String[] args = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			args[i] = String.valueOf(ids[i]);
		}
		// There is one placeholder per id, so three ids give "_id IN (?, ?, ?)" with the args
		// bound in the same order; rows come back in no set order, hence the reordering below.
		final List<Album> albums = AlbumLoader.albums(getContext().getContentResolver().query(
				MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, AlbumLoader.PROJECTION, MediaStore.Audio.Albums._ID
						+ " IN (" + TextUtils.join(", ", Collections.nCopies(ids.length, "?")) + ")", args, null));
		// Walking the ids in stored order makes the result follow RecentStore rather than the
		// query. An id with no matching row adds nothing.
		for (final long id : ids) {
			for (final Album album : albums) {
				if (album.mAlbumId == id) {
					recent.add(album);
				}
			}
		}
		return recent;
	}
}
