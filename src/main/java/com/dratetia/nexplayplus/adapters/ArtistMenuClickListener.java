/*
 * Shows a popup inflated from the artist menu resource, anchored at the clicked view of an artist
 * row. It then attaches an ArtistMenuItemListener with the same row position, so the chosen item
 * acts on that artist.
 */
package com.dratetia.nexplayplus.adapters;

import android.view.View;
import android.widget.PopupMenu;

import com.dratetia.nexplayplus.R;

final class ArtistMenuClickListener implements View.OnClickListener {

  final ArtistAdapter adapter;

  private final int position;

  /**
   * Instantiates a new menu click listener.
   *
   * @param adapter  the adapter
   * @param position the position
   */
  ArtistMenuClickListener(ArtistAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public final void onClick(View v) {
    PopupMenu popup = new PopupMenu(adapter.getContext(), v);
    popup.getMenuInflater().inflate(R.menu.artist, popup.getMenu());
    popup.show();
    popup.setOnMenuItemClickListener(new ArtistMenuItemListener(this, position));
  }
}
