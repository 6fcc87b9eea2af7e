/*
 * Shows playlist names in rows built from mLayoutId, reusing a MusicHolder stored in each row's
 * tag. Each bind sets the name and attaches a PlaylistMenuClickListener with the row's position.
 */
package com.dratetia.nexplayplus.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.model.Playlist;
import com.dratetia.nexplayplus.ui.MusicHolder;

/**
 * Playlist rows; row 0 is the favourites. The overflow opens the playlist popup, which offers
 * rename and delete past row 0.
 */
public class PlaylistAdapter extends ArrayAdapter<Playlist> {

	private final int mLayoutId;

	public PlaylistAdapter(final Context context, final int layoutId) {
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
		// Only the name is drawn; the favourites sit at row 0 only because they are item 0 of
		// whatever list fills the adapter.
		holder.mLineOne.get().setText(getItem(position).mPlaylistName);
		// The position is also the item index, since there are no header rows.
		convertView.findViewById(R.id.overflow).setOnClickListener(new PlaylistMenuClickListener(this, position));
		return convertView;
	}

	public void unload() {
		clear();
	}
}
