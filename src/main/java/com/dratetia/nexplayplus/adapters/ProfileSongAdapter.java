package com.dratetia.nexplayplus.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.model.Song;
import com.dratetia.nexplayplus.utils.MusicUtils;

import java.util.List;

/**
 * Songs of a profile (genre) list. Row 0 is a header row that tells how many songs follow, so the
 * song at row n is item n - 1, as ProfileSongMenuItemListener and the fragments' choice listeners
 * read it.
 */
public class ProfileSongAdapter extends ArrayAdapter<Song> {

	private static final int ITEM_VIEW_TYPE_HEADER = 0;
	private static final int ITEM_VIEW_TYPE_MUSIC = 1;

	private final int mLayoutId;

	/** Adds a "remove from list" item to each row's popup. */
	public boolean isPlaylist = false;

	public ProfileSongAdapter(final Context context, final int layoutId) {
		super(context, 0);
		mLayoutId = layoutId;
	}

	@Override
	public int getCount() {
		return super.getCount() + 1;
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(final int position) {
		return position == 0 ? ITEM_VIEW_TYPE_HEADER : ITEM_VIEW_TYPE_MUSIC;
	}

	@Override
	public boolean isEnabled(final int position) {
		return position != 0;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final LayoutInflater inflater = LayoutInflater.from(getContext());
		if (position == 0) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.profile_list_header, parent, false);
			}
			((TextView) convertView.findViewById(R.id.header_text)).setText(
					(getCount() - 1) + " " + getContext().getString(R.string.songs_count));
			return convertView;
		}
		if (convertView == null) {
			convertView = inflater.inflate(mLayoutId, parent, false);
		}
		final Song song = getItem(position - 1);
		((TextView) convertView.findViewById(R.id.line_one)).setText(song.mSongName);
		((TextView) convertView.findViewById(R.id.line_two)).setText(song.mArtistName);
		((TextView) convertView.findViewById(R.id.line_three)).setText(
				MusicUtils.makeTimeString(getContext(), song.mDuration));
		convertView.findViewById(R.id.overflow).setOnClickListener(
				new ProfileSongMenuClickListener(this, position));
		return convertView;
	}

	/** Replaces the songs with the given ones. */
	public void setSongs(final List<Song> songs) {
		setNotifyOnChange(false);
		clear();
		addAll(songs);
		notifyDataSetChanged();
	}
}
