/*
 * Builds a playlist row's popup from the tracks menu resource and appends rename (id 7) and delete
 * (id 10) items. Clicks go to a PlaylistMenuItemListener with the same position, which branches on
 * those ids.
 */
package com.dratetia.nexplayplus.adapters;

import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.dratetia.nexplayplus.R;

/* Shows the popup menu for a playlist item; rename and delete are only offered past the first item */

final class PlaylistMenuClickListener implements View.OnClickListener {

  final PlaylistAdapter adapter;

  private final int position;

  PlaylistMenuClickListener(PlaylistAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public final void onClick(View v) {
    PopupMenu popup = new PopupMenu(adapter.getContext(), v);
    popup.getMenuInflater().inflate(R.menu.tracks, popup.getMenu());

    // Position 0 is the row that PlaylistMenuItemListener treats as favorites, so that row gets
    // neither of these items.
    if (position > 0) {
      popup.getMenu().add(Menu.NONE, 7, Menu.NONE, R.string.rename_playlist);
      popup.getMenu().add(Menu.NONE, 10, Menu.NONE, R.string.delete_playlist);
    }
    popup.show();
    popup.setOnMenuItemClickListener(new PlaylistMenuItemListener(this, position));
  }
}
