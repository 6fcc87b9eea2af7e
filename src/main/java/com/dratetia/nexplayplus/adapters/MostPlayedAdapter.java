package com.dratetia.nexplayplus.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.model.MostPlayedSong;

import java.util.List;

/**
 * The most played songs, each row with its play count and an overflow popup.
 */
public class MostPlayedAdapter extends ArrayAdapter<MostPlayedSong> {

	private final int mLayoutId;

	/** Adds a "remove from list" item to each row's popup. */
	public boolean isPlaylist = false;

	/** Set when the rows stand on a dark page: their lines take the light text colour. */
	public boolean isDark = false;

	public MostPlayedAdapter(final Context context, final int layoutId) {
		super(context, 0);
		mLayoutId = layoutId;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(mLayoutId, parent, false);
		}
		final MostPlayedSong song = getItem(position);
		final TextView lineOne = (TextView) convertView.findViewById(R.id.line_one);
		final TextView lineTwo = (TextView) convertView.findViewById(R.id.line_two);
		lineOne.setText(song.mSongName);
		lineTwo.setText(song.mArtistName);
		final TextView count = (TextView) convertView.findViewById(R.id.line_three);
		if (count != null) {
			count.setText(getContext().getResources().getQuantityString(R.plurals.play_count,
					song.mPlayCount, song.mPlayCount));
		}
		if (isDark) {
			final int light = getContext().getResources().getColor(R.color.text_light);
			lineOne.setTextColor(light);
			lineTwo.setTextColor(light);
			if (count != null) {
				count.setTextColor(light);
			}
		}
		convertView.findViewById(R.id.overflow).setOnClickListener(
				new MostPlayedMenuClickListener(this, position));
		return convertView;
	}

	public void unload() {
		clear();
	}

	/** The rows come from add(); the list itself is not kept. */
	public void setCount(final List<MostPlayedSong> songs) {
	}
}
