/*
 * Opens a popup inflated from the tracks menu resource over the clicked view of a genre row. It
 * attaches a GenreMenuItemListener with the same position, so the chosen item acts on that genre's
 * songs.
 */
package com.dratetia.nexplayplus.adapters;

import android.view.View;
import android.widget.PopupMenu;

import com.dratetia.nexplayplus.R;

final class GenreMenuClickListener implements View.OnClickListener {

  final GenreAdapter adapter;

  private final int position;

  /**
   * Instantiates a new menu click listener.
   *
   * @param adapter  the adapter
   * @param position the position
   */
  GenreMenuClickListener(GenreAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public final void onClick(View v) {
    PopupMenu popup = new PopupMenu(adapter.getContext(), v);
    popup.getMenuInflater().inflate(R.menu.tracks, popup.getMenu());
    popup.show();
    popup.setOnMenuItemClickListener(new GenreMenuItemListener(this, position));
  }
}
