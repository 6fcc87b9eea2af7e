/*
 * Opens a popup menu anchored on the tapped view for one SongAdapter row and routes item taps to a
 * SongMenuItemListener for that position. The adapter's isQueue flag picks the menu: the
 * playing-queue layout when true, otherwise the song-library layout, and the item listener reads
 * the same flag to decide what shared ids mean.
 */
package com.dratetia.nexplayplus.adapters;

import android.view.View;
import android.widget.PopupMenu;

import com.dratetia.nexplayplus.R;

final class SongMenuClickListener implements View.OnClickListener {

	final SongAdapter adapter;
	private final int position;

	SongMenuClickListener(SongAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;

	}

	public final void onClick(View view) {

		PopupMenu menu = new PopupMenu(adapter.getContext(), view);
		if(adapter.isQueue)
		menu.getMenuInflater().inflate(R.menu.popup_playing_queue, menu.getMenu()); 	
		else menu.getMenuInflater().inflate(R.menu.popup_song_library, menu.getMenu()); 	
		 
        menu.show();
        menu.setOnMenuItemClickListener(new SongMenuItemListener(this, position));
	}

}
