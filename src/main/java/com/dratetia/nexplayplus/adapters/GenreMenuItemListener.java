/*
 * Handles a genre popup item. It takes the Genre at the fixed position from the owner's
 * GenreAdapter and loads its song ids. It then plays them from index 0, passes them to PlayNext,
 * or appends them to the queue. Any other item id does nothing and, like the handled ones, returns
 * false.
 */
package com.dratetia.nexplayplus.adapters;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.model.Genre;
import com.dratetia.nexplayplus.utils.MusicUtils;

final class GenreMenuItemListener implements PopupMenu.OnMenuItemClickListener {

  final GenreMenuClickListener owner;

  private final int position;

  GenreMenuItemListener(GenreMenuClickListener owner, int position) {
    this.owner = owner;
    this.position = position;
  }

  @Override
  public final boolean onMenuItemClick(MenuItem item) {
    Genre genre = owner.adapter.getItem(position);
    long[] list = MusicUtils.getSongListForGenre(owner.adapter.getContext(), genre.mGenreId);
    switch (item.getItemId()) {
      case R.id.song_play: {
        MusicUtils.playAll(owner.adapter.getContext(),
            list, 0, false);
        return false;
      }
      case R.id.play_selection: {
        MusicUtils.PlayNext(owner.adapter.getContext(),
            list);
        return false;
      }

      case R.id.addto_queue: {
        MusicUtils.addToQueue(owner.adapter.getContext(), list);
        return false;
      }
      default:
        break;
    }
    return false;
  }
}
