package com.dratetia.nexplayplus.adapters;

import android.view.View;
import android.widget.PopupMenu;

import com.dratetia.nexplayplus.R;

/**
 * Opens the popup of an album row and hands picks to an AlbumMenuItemListener. On the recent list
 * it also offers item 0, which takes the album off that list.
 */
final class AlbumMenuClickListener implements View.OnClickListener {

	final AlbumAdapter albumAdapter;

	private final int position;

	AlbumMenuClickListener(AlbumAdapter albumAdapter, int position) {
		this.albumAdapter = albumAdapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		PopupMenu popup = new PopupMenu(albumAdapter.getContext(), v);
		popup.getMenuInflater().inflate(R.menu.album, popup.getMenu());
		if (albumAdapter.isRecent) {
			popup.getMenu().add(0, 0, 0, R.string.remove_from_recent);
		}
		popup.show();
		popup.setOnMenuItemClickListener(new AlbumMenuItemListener(this, position));
	}
}
