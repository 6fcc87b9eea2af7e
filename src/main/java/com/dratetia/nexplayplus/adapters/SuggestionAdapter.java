/*
 * Binds suggested albums to rows: each bind reuses or inflates the row, sets the album and artist
 * text, recolours it for dark pages, requests the album art and attaches a popup listener for that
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
 * Suggested albums: art, album and artist, and the album/artist popup on the overflow.
 */
public class SuggestionAdapter extends ArrayAdapter<Album> {

	private final int mLayoutId;

	/**
	 * Set when the rows stand on a dark page: their lines take the light text colour.
	 */
	public boolean isDark = false;

	public SuggestionAdapter(final Context context, final int layoutId) {
		super(context, 0);
		mLayoutId = layoutId;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// Only a row with no recycled view is inflated; with no holder tag, each bind looks its
		// views up by id.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(mLayoutId, parent, false);
		}
		final Album album = getItem(position);
		final TextView lineOne = (TextView) convertView.findViewById(R.id.line_one);
		final TextView lineTwo = (TextView) convertView.findViewById(R.id.line_two);
		lineOne.setText(album.mAlbumName);
		lineTwo.setText(album.mArtistName);
		// When isDark is false the layout's own text colours are left as they are.
		if (isDark) {
			final int light = getContext().getResources().getColor(R.color.text_light);
			lineOne.setTextColor(light);
			lineTwo.setTextColor(light);
		}
		// Unlike the other album adapters there is no pause flag, so art is requested on every
		// bind, even while the list moves.
		ApolloUtils.getImageFetcher(getContext()).loadAlbumImage(album.mArtistName,
				album.mAlbumName, album.mAlbumId, (ImageView) convertView.findViewById(R.id.image));
		// A new listener is made each bind because a recycled view may now stand at another
		// position.
		convertView.findViewById(R.id.overflow).setOnClickListener(
				new SuggestionMenuClickListener(this, position));
		return convertView;
	}
}
