/*
 * Builds the popup for a most-played row from the mostplayed menu resource. When the adapter's
 * isPlaylist flag is set, it appends a remove-from-list item with group 7 and id 15 before showing
 * the menu. Item clicks go to a MostPlayedMenuItemListener with the same position, and that
 * listener handles id 15.
 */
package com.dratetia.nexplayplus.adapters;

import android.view.View;
import android.widget.PopupMenu;

import com.dratetia.nexplayplus.R;

final class MostPlayedMenuClickListener implements View.OnClickListener {

  final MostPlayedAdapter adapter;

  private final int position;

  /**
   * Instantiates a new menu click listener.
   *
   * @param adapter  the adapter
   * @param position the position
   */
  MostPlayedMenuClickListener(MostPlayedAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public final void onClick(View v) {
    PopupMenu popup = new PopupMenu(adapter.getContext(), v);
    popup.getMenuInflater().inflate(R.menu.mostplayed, popup.getMenu());
    if (adapter.isPlaylist) {
      popup.getMenu().add(7, 15, 0, R.string.remove_from_list);
    }
    popup.show();
    popup.setOnMenuItemClickListener(new MostPlayedMenuItemListener(this, position));
  }
}
