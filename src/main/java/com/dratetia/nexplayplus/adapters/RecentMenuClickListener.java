/*
 * Opens the song-library popup menu on the tapped view for one RecentAdapter row, and hands item
 * taps to a RecentMenuItemListener bound to this listener and the same position.
 */
package com.dratetia.nexplayplus.adapters;

import android.view.View;
import android.widget.PopupMenu;

import com.dratetia.nexplayplus.R;

final class RecentMenuClickListener implements View.OnClickListener {

	final RecentAdapter adapter;
	private final int position;

	RecentMenuClickListener(RecentAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;

	}

	public final void onClick(View view) {

		PopupMenu menu = new PopupMenu(adapter.getContext(), view);

		menu.getMenuInflater().inflate(R.menu.popup_song_library, menu.getMenu()); 		
		 
        menu.show();
        menu.setOnMenuItemClickListener(new RecentMenuItemListener(this, position));
	}

}
