package com.dratetia.nexplayplus.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.cache.ImageFetcher;
import com.dratetia.nexplayplus.model.Album;
import com.dratetia.nexplayplus.utils.ApolloUtils;

import java.util.List;

/**
 * The albums of an artist. Rows 0 and 1 are header rows (a spacer and the album count), so the
 * album at row n is item n - 2, as the play and menu listeners and ArtistAlbumChoiceListener read
 * it.
 */
public class ArtistAlbumAdapter extends ArrayAdapter<Album> {

	private static final int HEADER_ROWS = 2;

	private final int mLayoutId;

	private final ImageFetcher mImageFetcher;

	/** While the list flings, rows are bound without their art; it comes when the list settles. */
	private boolean mPauseDiskCache;

	public ArtistAlbumAdapter(final Context context, final int layoutId) {
		super(context, 0);
		mLayoutId = layoutId;
		mImageFetcher = ApolloUtils.getImageFetcher(context);
	}

	@Override
	public int getCount() {
		return super.getCount() + HEADER_ROWS;
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return HEADER_ROWS + 1;
	}

	@Override
	public int getItemViewType(final int position) {
		return Math.min(position, HEADER_ROWS);
	}

	@Override
	public boolean isEnabled(final int position) {
		return position >= HEADER_ROWS;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final LayoutInflater inflater = LayoutInflater.from(getContext());
		if (position == 0) {
			return convertView != null ? convertView
					: inflater.inflate(R.layout.profile_list_spacer, parent, false);
		}
		if (position == 1) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.profile_list_header, parent, false);
			}
			((TextView) convertView.findViewById(R.id.header_text)).setText(
					(getCount() - HEADER_ROWS) + " " + getContext().getString(R.string.albums_count));
			return convertView;
		}
		if (convertView == null) {
			convertView = inflater.inflate(mLayoutId, parent, false);
		}
		final Album album = getItem(position - HEADER_ROWS);
		((TextView) convertView.findViewById(R.id.line_one)).setText(album.mAlbumName);
		((TextView) convertView.findViewById(R.id.line_two)).setText(album.mYear);
		if (!mPauseDiskCache) {
			mImageFetcher.loadAlbumImage(album.mArtistName, album.mAlbumName, album.mAlbumId,
					(ImageView) convertView.findViewById(R.id.image));
		}
		convertView.findViewById(R.id.image).setOnClickListener(
				new ArtistAlbumPlayClickListener(this, position));
		convertView.findViewById(R.id.overflow).setOnClickListener(
				new ArtistAlbumMenuClickListener(this, position));
		return convertView;
	}

	/** Replaces the albums with the given ones. */
	public void setAlbums(final List<Album> albums) {
		setNotifyOnChange(false);
		clear();
		addAll(albums);
		notifyDataSetChanged();
	}

	/** Pauses image loading while the list flings. */
	public void setPauseDiskCache(final boolean pause) {
		mPauseDiskCache = pause;
	}

	public void flush() {
		mImageFetcher.flush();
	}
}
