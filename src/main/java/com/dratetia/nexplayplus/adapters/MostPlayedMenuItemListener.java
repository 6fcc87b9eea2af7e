/*
 * Executes the chosen action for one song in a most-played list. The MostPlayedSong at the fixed
 * position is read from the owner's MostPlayedAdapter and wrapped in a one-element id array. The
 * shared list actions (play, queue, play next, playlists and delete) therefore act on that single
 * song. Other items open the artist profile or the tag editor, or set the ringtone from the same
 * id.
 */
package com.dratetia.nexplayplus.adapters;

import android.app.Activity;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.menu.CreateNewPlaylist;
import com.dratetia.nexplayplus.menu.DeleteDialog;
import com.dratetia.nexplayplus.model.MostPlayedSong;
import com.dratetia.nexplayplus.ui.activities.BaseActivity;
import com.dratetia.nexplayplus.utils.MusicUtils;
import com.dratetia.nexplayplus.utils.NavUtils;

final class MostPlayedMenuItemListener implements PopupMenu.OnMenuItemClickListener {

  final MostPlayedMenuClickListener owner;

  private final int position;

  MostPlayedMenuItemListener(MostPlayedMenuClickListener owner, int position) {
    this.owner = owner;
    this.position = position;
  }

  @Override
  public final boolean onMenuItemClick(MenuItem item) {
    MostPlayedSong song = owner.adapter.getItem(position);
    // A single-element array lets the list-based MusicUtils calls take one song; list[0] equals
    // song.mSongId.
    long[] list = new long[]{song.mSongId};
    switch (item.getItemId()) {
      case R.id.song_play: {
        MusicUtils.playAll(owner.adapter.getContext(), list, 0, false);
        return false;
      }
      // Id 15 is only present when the adapter shows a playlist. The row is removed and redrawn
      // before the store removal from the shown playlist.
      case 15: {
        owner.adapter.remove(song);
        owner.adapter.notifyDataSetChanged();
        // The playlist to remove from is taken from PlaylistSongAdapter.args, a static field of
        // another adapter, not from this adapter or the song.
        MusicUtils.removeFromPlaylist((Activity) owner.adapter.getContext(), song.mSongId, PlaylistSongAdapter.args);
        return false;
      }
      case R.id.addto_queue: {
        MusicUtils.addToQueue(owner.adapter.getContext(), list);
        return false;
      }
      case R.id.play_selection: {
        MusicUtils.PlayNext(owner.adapter.getContext(), list);
        return false;
      }
      case R.id.goto_artist: {
        // This branch, the id 15 branch and the tag editor branch cast the context to Activity, so
        // they need an Activity context.
        NavUtils.openArtistProfile((Activity) owner.adapter.getContext(), song.mArtistName);
        return false;
      }
      case R.id.use_as_ringtone: {
        MusicUtils.setRingtone(owner.adapter.getContext(), list[0]);
        return false;
      }
      case R.id.addto_playlist: {
        MusicUtils.makePlaylistMenu(owner.adapter.getContext(), 3, item.getSubMenu(), false);
        return false;
      }
      case 8: {
        // The playlist id is read from the item intent's "playlist" extra, and it is 0 when that
        // extra is missing.
        long id = item.getIntent().getLongExtra("playlist", 0);
        MusicUtils.addToPlaylist(owner.adapter.getContext(), list, id);
        return false;
      }
      case 6: {
        CreateNewPlaylist.getInstance(list).show(BaseActivity.getFrag(), "CreatePlaylist");
        return false;
      }
      case R.id.song_delete: {
        // The delete dialog gets the song name, the one-song list and a null cache key.
        DeleteDialog.newInstance(song.mSongName, list, null).show(BaseActivity.getFrag(), "DeleteDialog");
        return false;
      }
      case R.id.tag_editor_menu: {
        NavUtils.openTagEditor((Activity) owner.adapter.getContext(), song.mSongId);
        return false;
      }

      default:
        break;
    }
    return false;
  }
}
