/*
 * Runs the album action chosen from a suggestion row's popup menu. It fetches the Album at the
 * fixed position from the owner's FullSuggestionAdapter and loads its song ids. It then dispatches
 * on the item id to play, play next, open the artist profile, queue, add to a playlist, create a
 * playlist or open a delete dialog. Every branch returns false, so the click is never reported as
 * consumed.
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
import com.dratetia.nexplayplus.ui.activities.BaseActivity;
import com.dratetia.nexplayplus.utils.MusicUtils;
import com.dratetia.nexplayplus.utils.NavUtils;

final class FullSuggestionMenuItemListener implements PopupMenu.OnMenuItemClickListener {

  final FullSuggestionMenuClickListener owner;

  private final int position;

  FullSuggestionMenuItemListener(FullSuggestionMenuClickListener owner, int position) {
    this.owner = owner;
    this.position = position;
  }

  @Override
  public final boolean onMenuItemClick(MenuItem item) {
    // The position is used without any offset, so it must index the adapter directly.
    Album album = owner.adapter.getItem(position);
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
      case R.id.goto_artist: {
        // The adapter context is cast to Activity, so the adapter must hold an Activity context or
        // this throws ClassCastException.
        NavUtils.openArtistProfile((Activity) owner.adapter.getContext(),
            album.mArtistName);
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
        // A missing "playlist" extra gives 0 as the id passed to addToPlaylist.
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
        // The key pairs the album name with the artist name, which matches the key the album list
        // builds for its delete dialog.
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
