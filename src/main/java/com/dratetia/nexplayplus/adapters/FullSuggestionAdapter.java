/*
 * Shows suggested albums in rows built from mLayoutId, with album name, artist and art. Each bind
 * fills both lines, loads the art and attaches a FullSuggestionMenuClickListener for that
 * position.
 */
package com.dratetia.nexplayplus.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.model.Album;
import com.dratetia.nexplayplus.utils.ApolloUtils;

/**
 * All suggested albums: art, album and artist, and the album popup on the overflow.
 */
public class FullSuggestionAdapter extends ArrayAdapter<Album> {

	private final int mLayoutId;

	public FullSuggestionAdapter(final Context context, final int layoutId) {
		super(context, 0);
		mLayoutId = layoutId;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// A recycled row keeps its old views; every field is set again below, so no stale text or
		// listener stays.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(mLayoutId, parent, false);
		}
		final Album album = getItem(position);
		((TextView) convertView.findViewById(R.id.line_one)).setText(album.mAlbumName);
		((TextView) convertView.findViewById(R.id.line_two)).setText(album.mArtistName);
		// The fetcher is looked up on each bind, and there is no pause flag here, so art loads
		// even while the list flings.
		ApolloUtils.getImageFetcher(getContext()).loadAlbumImage(album.mArtistName,
				album.mAlbumName, album.mAlbumId, (ImageView) convertView.findViewById(R.id.image));
		// Positions map straight to items, with no header offset.
		convertView.findViewById(R.id.overflow).setOnClickListener(
				new FullSuggestionMenuClickListener(this, position));
		return convertView;
	}
}
