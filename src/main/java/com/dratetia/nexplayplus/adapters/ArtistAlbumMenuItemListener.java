/*
 * Performs the action chosen in an artist-album popup menu. It finds the album through the owner's
 * ArtistAlbumAdapter and loads that album's song ids. It then plays or queues them, adds them to a
 * playlist, or opens a create-playlist or delete dialog for them. There is no case for
 * goto_artist, so that id reaches default and only returns false.
 */
package com.dratetia.nexplayplus.adapters;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.menu.CreateNewPlaylist;
import com.dratetia.nexplayplus.menu.DeleteDialog;
import com.dratetia.nexplayplus.model.Album;
import com.dratetia.nexplayplus.ui.activities.BaseActivity;
import com.dratetia.nexplayplus.utils.MusicUtils;

final class ArtistAlbumMenuItemListener implements PopupMenu.OnMenuItemClickListener {

  final ArtistAlbumMenuClickListener owner;

  private final int position;

  ArtistAlbumMenuItemListener(ArtistAlbumMenuClickListener owner, int position) {
    this.owner = owner;
    this.position = position;
  }

  @Override
  public final boolean onMenuItemClick(MenuItem item) {
    // The row position is shifted down by two before the adapter is indexed, so row 2 reads item
    // 0, while rows 0 and 1 would give negative indexes.
    Album album = owner.adapter.getItem(position - 2);
    long[] list = MusicUtils.getSongListForAlbum(owner.adapter.getContext(), album.mAlbumId);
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
        // The playlist id comes from the item intent's "playlist" extra, and it is 0 when that
        // extra is absent.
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
        final String albumName = album.mAlbumName;
        // The delete dialog gets a null cache key here, while the album list builds its key from
        // the album name and the artist name.
        DeleteDialog.newInstance(albumName,
                list, null)
            .show(BaseActivity.getFrag(), "DeleteDialog");
      }

      default:
        break;
    }
    return false;
  }
}
