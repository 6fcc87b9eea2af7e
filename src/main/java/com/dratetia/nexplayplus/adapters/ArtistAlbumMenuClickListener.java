/*
 * Opens a popup inflated from the artist menu resource when the menu view of an album row is
 * clicked. Item clicks are handed to an ArtistAlbumMenuItemListener that reaches this listener's
 * adapter and shares its row position.
 */
package com.dratetia.nexplayplus.adapters;

import android.view.View;
import android.widget.PopupMenu;

import com.dratetia.nexplayplus.R;

final class ArtistAlbumMenuClickListener implements View.OnClickListener {

  /**
   * Read by ArtistAlbumMenuItemListener through its owner reference.
   */
  final ArtistAlbumAdapter adapter;

  private final int position;

  /**
   * Instantiates a new menu click listener.
   *
   * @param adapter  the adapter
   * @param position the position
   */
  ArtistAlbumMenuClickListener(ArtistAlbumAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public final void onClick(View v) {
    PopupMenu popup = new PopupMenu(adapter.getContext(), v);
    popup.getMenuInflater().inflate(R.menu.artist, popup.getMenu());
    popup.show();
    popup.setOnMenuItemClickListener(new ArtistAlbumMenuItemListener(this, position));

  }
}
