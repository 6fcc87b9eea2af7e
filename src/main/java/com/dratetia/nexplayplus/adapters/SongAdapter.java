package com.dratetia.nexplayplus.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.model.Song;
import com.dratetia.nexplayplus.ui.MusicHolder;
import com.dratetia.nexplayplus.utils.MusicUtils;

/**
 * Song rows: title, and artist with length. The overflow opens the song popup, or the queue popup
 * when the adapter shows the playing queue.
 */
public class SongAdapter extends ArrayAdapter<Song> {

	/**
	 * Set when the rows are the playing queue.
	 */
	public boolean isQueue = false;

	/**
	 * Set when the rows stand on a dark list: their lines take the light text colour.
	 */
	public boolean isDark = false;

	private final int mLayoutId;

	/**
	 * Line two of each row, made by buildCache.
	 */
	private String[] mLineTwo = new String[0];

	public SongAdapter(final Context context, final int layoutId) {
		super(context, 0);
		mLayoutId = layoutId;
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
		holder.mLineOne.get().setText(getItem(position).mSongName);
		holder.mLineTwo.get().setText(mLineTwo[position]);
		if (isDark) {
			final int light = getContext().getResources().getColor(R.color.text_light);
			holder.mLineOne.get().setTextColor(light);
			holder.mLineTwo.get().setTextColor(light);
		}
		convertView.findViewById(R.id.overflow).setOnClickListener(new SongMenuClickListener(this, position));
		return convertView;
	}

	/**
	 * Makes line two ("artist · length") of every row; called after the rows change.
	 */
	public void buildCache() {
		mLineTwo = new String[getCount()];
		for (int i = 0; i < mLineTwo.length; i++) {
			final Song song = getItem(i);
			mLineTwo[i] = song.mArtistName + " \u00b7 " + MusicUtils.makeTimeString(getContext(), song.mDuration);
		}
	}

	public void unload() {
		clear();
		mLineTwo = new String[0];
	}
}
