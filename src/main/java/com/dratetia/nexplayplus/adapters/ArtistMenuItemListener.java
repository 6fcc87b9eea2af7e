/*
 * Carries out a chosen item from an artist's popup menu. The artist at the fixed position is read
 * from the owner's ArtistAdapter, and all song ids for that artist are loaded before the switch.
 * The ids then go to playback, play-next, the queue, an existing playlist, a create-playlist
 * dialog or a delete dialog. Every path returns false.
 */
package com.dratetia.nexplayplus.adapters;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.menu.CreateNewPlaylist;
import com.dratetia.nexplayplus.menu.DeleteDialog;
import com.dratetia.nexplayplus.model.Artist;
import com.dratetia.nexplayplus.ui.activities.BaseActivity;
import com.dratetia.nexplayplus.utils.MusicUtils;

final class ArtistMenuItemListener implements PopupMenu.OnMenuItemClickListener {

  final ArtistMenuClickListener owner;

  private final int position;

  ArtistMenuItemListener(ArtistMenuClickListener owner, int position) {
    this.owner = owner;
    this.position = position;
  }

  @Override
  public final boolean onMenuItemClick(MenuItem item) {
    Artist artist = owner.adapter.getItem(position);
    long[] list = MusicUtils.getSongListForArtist(owner.adapter.getContext(), artist.mArtistId);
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

      case R.id.addto_playlist: {
        MusicUtils.makePlaylistMenu(owner.adapter.getContext(),
            3, item.getSubMenu(), false);
        return false;
      }
      case 8: {
        // The target playlist id is taken from the item intent's "playlist" extra, and a missing
        // extra yields 0.
        long id = item.getIntent().getLongExtra("playlist", 0);
        MusicUtils.addToPlaylist(owner.adapter.getContext(), list, id);
        return false;
      }
      case 6: {
        CreateNewPlaylist.getInstance(list)
            .show(BaseActivity.getFrag(), "CreatePlaylist");
        return false;
      }
      case R.id.song_delete: {
        final String name = artist.mArtistName;
        // The artist name is passed as both the first and the third argument of
        // DeleteDialog.newInstance, whereas the album handlers pass an image cache key as the
        // third argument.
        DeleteDialog.newInstance(name,
                list, name)
            .show(BaseActivity.getFrag(), "DeleteDialog");
        return false;
      }

      default:
        break;
    }
    return false;
  }
}
