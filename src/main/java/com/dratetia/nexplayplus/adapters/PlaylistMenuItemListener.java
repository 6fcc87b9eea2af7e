/*
 * Performs the chosen action for a playlist row's popup menu. Row 0 is treated as favorites: play,
 * play next and queue get its songs through the favorites helpers. Other rows use the Playlist's
 * mPlaylistId. Ids 7 and 10 are added only for rows past 0 by PlaylistMenuClickListener; they open
 * a rename dialog, or delete the playlist from the MediaStore and refresh.
 */
package com.dratetia.nexplayplus.adapters;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.menu.RenamePlaylist;
import com.dratetia.nexplayplus.model.Playlist;
import com.dratetia.nexplayplus.ui.activities.BaseActivity;
import com.dratetia.nexplayplus.utils.MusicUtils;

final class PlaylistMenuItemListener implements PopupMenu.OnMenuItemClickListener {

  final PlaylistMenuClickListener owner;

  private final int position;

  PlaylistMenuItemListener(PlaylistMenuClickListener owner, int position) {
    this.owner = owner;
    this.position = position;
  }

  @Override
  public final boolean onMenuItemClick(MenuItem item) {
    // The Playlist is read even for row 0, where the play, play-next and queue branches do not use
    // its id.
    Playlist playlist = owner.adapter.getItem(position);
    switch (item.getItemId()) {
      case R.id.song_play: {
        if (position == 0) {
          MusicUtils.playFavorites(owner.adapter.getContext());
        } else {
          MusicUtils.playPlaylist(owner.adapter.getContext(), playlist.mPlaylistId);
        }
        return false;
      }
      case R.id.play_selection: {
        long[] list = position == 0 ? MusicUtils.getSongListForFavorites(owner.adapter.getContext()) :
            MusicUtils.getSongListForPlaylist(owner.adapter.getContext(), playlist.mPlaylistId);
        MusicUtils.PlayNext(owner.adapter.getContext(), list);
        return false;
      }

      case R.id.addto_queue: {
        long[] list = position == 0 ? MusicUtils.getSongListForFavorites(owner.adapter.getContext()) :
            MusicUtils.getSongListForPlaylist(owner.adapter.getContext(), playlist.mPlaylistId);
        MusicUtils.addToQueue(owner.adapter.getContext(), list);
        return false;
      }
      case 7: {
        RenamePlaylist.getInstance(playlist.mPlaylistId)
            .show(BaseActivity.getFrag(), "RenameDialog");
        return false;
      }
      case 10: {
        // The delete targets the MediaStore external playlists URI with the id appended, so id 12
        // gives that URI followed by /12, and the null selection removes only that row.
        final long id = playlist.mPlaylistId;
        final ContentResolver resolver = owner.adapter.getContext().getContentResolver();
        final Uri uri = ContentUris.withAppendedId(
            MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, id);

        resolver.delete(uri, null, null);
        // After the delete, refresh runs and a short toast confirms the deletion; the count
        // returned by delete is not checked, so the toast shows in every case.
        MusicUtils.refresh();
        Toast.makeText(owner.adapter.getContext(), owner.adapter.getContext().getResources()
            .getString(R.string.playlist_deleted_message), Toast.LENGTH_SHORT).show();
        return false;
      }

      default:
        break;
    }
    return false;
  }
}
