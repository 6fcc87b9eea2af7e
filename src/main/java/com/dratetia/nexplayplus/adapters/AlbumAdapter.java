package com.dratetia.nexplayplus.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.cache.ImageFetcher;
import com.dratetia.nexplayplus.model.Album;
import com.dratetia.nexplayplus.ui.MusicHolder;
import com.dratetia.nexplayplus.utils.ApolloUtils;
import com.dratetia.nexplayplus.utils.MusicUtils;

/**
 * Album rows or grid cells: name, artist, art, and with extra data the year and song count. The
 * overflow opens the album popup.
 */
public class AlbumAdapter extends ArrayAdapter<Album> {

	/**
	 * Set for the recent list: its popup can take an album off it.
	 */
	public boolean isRecent = false;

	private final int mLayoutId;

	private final ImageFetcher mImageFetcher;

	private boolean mLoadExtraData = false;

	private boolean mIsGrid = false;

	private boolean mPauseDiskCache = false;

	/**
	 * Line three of each row, made by buildCache when extra data is shown.
	 */
	private String[] mExtraLines = new String[0];

	public AlbumAdapter(final Activity activity, final int layoutId) {
		super(activity, 0);
		mLayoutId = layoutId;
		mImageFetcher = ApolloUtils.getImageFetcher(activity);
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final MusicHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(mLayoutId, parent, false);
			holder = new MusicHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (MusicHolder) convertView.getTag();
		}
		final Album album = getItem(position);
		holder.mLineOne.get().setText(album.mAlbumName);
		holder.mLineTwo.get().setText(album.mArtistName);
		if (mLoadExtraData) {
			holder.mLineThree.get().setText(mExtraLines[position]);
		}
		// While the list moves no art is loaded; the rows rebind when it settles.
		if (!mPauseDiskCache) {
			mImageFetcher.loadAlbumImage(album.mArtistName, album.mAlbumName, album.mAlbumId,
					holder.mImage.get());
		}
		final ImageView overflow = (ImageView) convertView.findViewById(R.id.overflow);
		// In a grid cell the overflow sits on the art, so it is drawn white there.
		overflow.setColorFilter(mIsGrid ? Color.WHITE : Color.GRAY);
		overflow.setOnClickListener(new AlbumMenuClickListener(this, position));
		return convertView;
	}

	/**
	 * Makes line three of every row (year and song count) when extra data is shown.
	 */
	public void buildCache() {
		mExtraLines = new String[getCount()];
		if (!mLoadExtraData) {
			return;
		}
		for (int i = 0; i < mExtraLines.length; i++) {
			final Album album = getItem(i);
			final int songs = MusicUtils.getSongListForAlbum(getContext(), album.mAlbumId).length;
			final String count = getContext().getResources().getQuantityString(R.plurals.lists_song_count,
					songs, songs);
			mExtraLines[i] = album.mYear == null ? count : album.mYear + " \u00b7 " + count;
		}
	}

	public void unload() {
		clear();
		mExtraLines = new String[0];
	}

	public void isGrid(final boolean grid) {
		mIsGrid = grid;
	}

	public void setLoadExtraData(final boolean extra) {
		mLoadExtraData = extra;
	}

	public void setPauseDiskCache(final boolean pause) {
		mPauseDiskCache = pause;
	}

	public void flush() {
		mImageFetcher.flush();
	}
}
