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
import com.dratetia.nexplayplus.model.Artist;
import com.dratetia.nexplayplus.ui.MusicHolder;
import com.dratetia.nexplayplus.utils.ApolloUtils;
import com.dratetia.nexplayplus.utils.MusicUtils;

/**
 * Artist rows or grid cells: name and picture, and with extra data the song count. The overflow
 * opens the artist popup.
 */
public class ArtistAdapter extends ArrayAdapter<Artist> {

	private final int mLayoutId;

	private final ImageFetcher mImageFetcher;

	private boolean mLoadExtraData = false;

	private boolean mIsGrid = false;

	private boolean mPauseDiskCache = false;

	/**
	 * Line two of each row (the song count), made by buildCache when extra data is shown.
	 */
	private String[] mExtraLines = new String[0];

	public ArtistAdapter(final Activity activity, final int layoutId) {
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
		final Artist artist = getItem(position);
		holder.mLineOne.get().setText(artist.mArtistName);
		holder.mLineTwo.get().setText(mLoadExtraData ? mExtraLines[position] : null);
		// While the list moves no art is loaded; the rows rebind when it settles.
		if (!mPauseDiskCache) {
			mImageFetcher.loadArtistImage(artist.mArtistName, holder.mImage.get());
		}
		final ImageView overflow = (ImageView) convertView.findViewById(R.id.overflow);
		// In a grid cell the overflow sits on the picture, so it is drawn white there.
		overflow.setColorFilter(mIsGrid ? Color.WHITE : Color.GRAY);
		overflow.setOnClickListener(new ArtistMenuClickListener(this, position));
		return convertView;
	}

	/**
	 * Makes the song count line of every row when extra data is shown.
	 */
	public void buildCache() {
		mExtraLines = new String[getCount()];
		if (!mLoadExtraData) {
			return;
		}
		for (int i = 0; i < mExtraLines.length; i++) {
			final int songs = MusicUtils.getSongListForArtist(getContext(), getItem(i).mArtistId).length;
			mExtraLines[i] = getContext().getResources().getQuantityString(R.plurals.lists_song_count,
					songs, songs);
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
