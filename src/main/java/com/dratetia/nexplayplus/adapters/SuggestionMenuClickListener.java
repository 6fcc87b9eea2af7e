/*
 * Opens the album/artist popup menu on the tapped view for one SuggestionAdapter row and sends
 * item taps to a SuggestionMenuItemListener carrying that row's position. The menu is built afresh
 * on each tap.
 */
package com.dratetia.nexplayplus.adapters;

import android.view.View;
import android.widget.PopupMenu;

import com.dratetia.nexplayplus.R;

final class SuggestionMenuClickListener implements View.OnClickListener {

	final SuggestionAdapter adapter;
	private final int position;

	SuggestionMenuClickListener(SuggestionAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(View view) {

		PopupMenu menu = new PopupMenu(adapter.getContext(), view);
		menu.getMenuInflater().inflate(R.menu.popup_album_artist, menu.getMenu()); 	
		 
        menu.show();
        menu.setOnMenuItemClickListener(new SuggestionMenuItemListener(this, position));
	}
}
