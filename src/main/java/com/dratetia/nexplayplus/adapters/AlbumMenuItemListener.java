/*
 * Handles a click on one item of an album row's popup menu. It looks up the album at the stored
 * position through the owner's adapter and loads that album's song ids. It then routes them to the
 * playback, queue, playlist, navigation, removal or delete action that matches the item id. The
 * owner is an AlbumMenuClickListener that exposes its adapter. The position is fixed when this
 * listener is built, so it must still index the same album when the item is clicked.
 */
package com.dratetia.nexplayplus.adapters;

import android.app.Activity;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.cache.ImageFetcher;
import com.dratetia.nexplayplus.menu.CreateNewPlaylist;
import com.dratetia.nexplayplus.menu.DeleteDialog;
import com.dratetia.nexplayplus.model.Album;
import com.dratetia.nexplayplus.provider.RecentStore;
import com.dratetia.nexplayplus.ui.activities.BaseActivity;
import com.dratetia.nexplayplus.utils.MusicUtils;
import com.dratetia.nexplayplus.utils.NavUtils;

final class AlbumMenuItemListener implements PopupMenu.OnMenuItemClickListener {

  final AlbumMenuClickListener owner;

  private final int position;

  AlbumMenuItemListener(AlbumMenuClickListener owner, int position) {
    this.owner = owner;
    this.position = position;
  }

  @Override
  public final boolean onMenuItemClick(MenuItem item) {
    // The album and its song list are both loaded before the switch, so every item id runs the
    // lookup and the song-list call, even ids that use neither.
    Album album = owner.albumAdapter.getItem(position);
    long[] list = MusicUtils.getSongListForAlbum(owner.albumAdapter.getContext(), album.mAlbumId);
    switch (item.getItemId()) {
      // Item id 0 removes the album from the recent store and tells the lists to refresh. It is
      // the only branch that returns true.
      case 0: {
        // The adapter's context is cast to Activity here and in the goto_artist branch, so the
        // adapter must hold an Activity context or these branches throw ClassCastException.
        RecentStore.getInstance((Activity) owner.albumAdapter.getContext()).removeItem(album.mAlbumId);
        MusicUtils.refresh();
        return true;
      }
      case R.id.song_play: {
        MusicUtils.playAll(owner.albumAdapter.getContext(),
            list, 0, false);
        return false;
      }
      case R.id.play_selection: {
        MusicUtils.PlayNext(owner.albumAdapter.getContext(),
            list);
        return false;
      }
      case R.id.goto_artist: {
        NavUtils.openArtistProfile((Activity) owner.albumAdapter.getContext(),
            album.mArtistName);
        return false;
      }
      case R.id.addto_queue: {
        MusicUtils.addToQueue(owner.albumAdapter.getContext(), list);
        return false;
      }
      case R.id.addto_playlist: {
        MusicUtils.makePlaylistMenu(owner.albumAdapter.getContext(),
            3, item.getSubMenu(), false);
        return false;
      }
      case 8: {
        // The target playlist id is read from the item intent's "playlist" extra; a missing extra
        // gives 0, which is then passed to addToPlaylist.
        long id = item.getIntent().getLongExtra("playlist", 0);
        MusicUtils.addToPlaylist(owner.albumAdapter.getContext(), list, id);
        return false;
      }
      case 6: {
        CreateNewPlaylist.getInstance(list)
            .show(BaseActivity.getFrag(), "CreatePlaylist");
        return false;
      }
      case R.id.song_delete: {
        final String albumName = album.mAlbumName;
        // The image cache key combines the album name and the artist name, and it goes to the
        // delete dialog together with the album's song ids.
        final String key = ImageFetcher.generateAlbumCacheKey(albumName,
            album.mArtistName);
        DeleteDialog.newInstance(albumName,
                list, key)
            .show(BaseActivity.getFrag(), "DeleteDialog");
      }

      default:
        break;
    }
    return false;
  }
}
