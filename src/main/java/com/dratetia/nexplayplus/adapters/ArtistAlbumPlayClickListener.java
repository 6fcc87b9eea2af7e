/*
 * Starts playback of a whole album when the play control of its row is clicked. The album at the
 * row position minus two is read from the ArtistAlbumAdapter, so row 2 maps to item 0. Its song
 * ids are fetched, and playback starts at index 0.
 */
package com.dratetia.nexplayplus.adapters;

import android.view.View;

import com.dratetia.nexplayplus.model.Album;
import com.dratetia.nexplayplus.utils.MusicUtils;

final class ArtistAlbumPlayClickListener implements View.OnClickListener {

  final ArtistAlbumAdapter adapter;
  private final int position;

  /**
   * Instantiates a new Play click listener.
   *
   * @param adapter  the adapter
   * @param position the position
   */
  ArtistAlbumPlayClickListener(ArtistAlbumAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public final void onClick(View v) {
    Album album = adapter.getItem(position - 2);
    long id = album.mAlbumId;
    long[] list = MusicUtils.getSongListForAlbum(adapter.getContext(), id);
    MusicUtils.playAll(adapter.getContext(), list, 0, false);
  }
}
