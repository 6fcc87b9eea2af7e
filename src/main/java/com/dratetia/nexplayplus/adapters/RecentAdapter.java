package com.dratetia.nexplayplus.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.cache.ImageFetcher;
import com.dratetia.nexplayplus.model.Song;
import com.dratetia.nexplayplus.ui.MusicHolder;
import com.dratetia.nexplayplus.utils.ApolloUtils;
import com.dratetia.nexplayplus.utils.MusicUtils;

import java.util.List;

/**
 * Rows of songs added lately: title, the artist (with the album when the display setting is 1)
 * and, where the row has an image, the album art. The overflow opens the song popup.
 */
public class RecentAdapter extends ArrayAdapter<Song> {

	/**
	 * Display setting that puts "artist - album" on line two.
	 */
	private static final int DISPLAY_PLAYLIST_SETTING = 1;

	private final int mLayoutId;

	private final int mDisplaySetting;

	private final ImageFetcher mImageFetcher;

	private boolean mPauseDiskCache = false;

	/**
	 * Set when the rows stand on a dark page: their lines take the light text colour.
	 */
	public boolean isDark = false;

	public RecentAdapter(final Activity activity, final int layoutId, final int displaySetting) {
		super(activity, 0);
		mLayoutId = layoutId;
		mDisplaySetting = displaySetting;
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
		final Song song = getItem(position);
		holder.mLineOne.get().setText(song.mSongName);
		holder.mLineTwo.get().setText(mDisplaySetting == DISPLAY_PLAYLIST_SETTING
				? song.mArtistName + " - " + song.mAlbumName : song.mArtistName);
		if (isDark) {
			final int light = getContext().getResources().getColor(R.color.text_light);
			holder.mLineOne.get().setTextColor(light);
			holder.mLineTwo.get().setTextColor(light);
		}
		// The art waits while the list moves; the rows rebind when it settles.
		if (holder.mImage.get() != null && !mPauseDiskCache) {
			mImageFetcher.loadAlbumImage(song.mArtistName, song.mAlbumName,
					MusicUtils.getIdForAlbum(getContext(), song.mAlbumName, song.mArtistName), holder.mImage.get());
		}
		convertView.findViewById(R.id.overflow).setOnClickListener(new RecentMenuClickListener(this, position));
		return convertView;
	}

	/** The rows come from add(); the list itself is not kept. */
	public void setCount(final List<Song> data) {
	}

	public void unload() {
		clear();
	}

	public void setPauseDiskCache(final boolean pause) {
		mPauseDiskCache = pause;
	}

	public void flush() {
		mImageFetcher.flush();
	}
}
