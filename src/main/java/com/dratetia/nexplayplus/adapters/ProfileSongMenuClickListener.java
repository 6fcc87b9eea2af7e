package com.dratetia.nexplayplus.adapters;

import android.view.View;
import android.widget.PopupMenu;

import com.dratetia.nexplayplus.R;

/**
 * Shows the song popup for a profile song row and adds the id 15 remove item on playlist
 * adapters.
 */
final class ProfileSongMenuClickListener implements View.OnClickListener {

  final ProfileSongAdapter adapter;

  private final int position;

  /**
   * Instantiates a new menu click listener.
   *
   * @param adapter  the adapter
   * @param position the position
   */
  ProfileSongMenuClickListener(ProfileSongAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public final void onClick(View v) {
    PopupMenu popup = new PopupMenu(adapter.getContext(), v);
    popup.getMenuInflater().inflate(R.menu.popup_song_library, popup.getMenu());
    if (adapter.isPlaylist) {
      popup.getMenu().add(7, 15, 0, R.string.remove_from_list);
    }
    popup.show();
    // Clicks are handled by ProfileSongMenuItemListener with the same position.
    popup.setOnMenuItemClickListener(new ProfileSongMenuItemListener(this, position));
  }
}
