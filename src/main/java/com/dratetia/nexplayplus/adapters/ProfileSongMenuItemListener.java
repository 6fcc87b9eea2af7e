/*
 * Handles a tap on an entry of the popup menu that ProfileSongMenuClickListener opens for one song
 * row, and runs the matching action on that song. The owner supplies the adapter, from which the
 * song and the Context are read at tap time. Single-song actions wrap the id in a one-element
 * array because the MusicUtils and dialog calls take id lists. Item ids 6, 8 and 15 are matched as
 * plain numbers next to resource ids.
 */
package com.dratetia.nexplayplus.adapters;

import android.app.Activity;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.menu.CreateNewPlaylist;
import com.dratetia.nexplayplus.menu.DeleteDialog;
import com.dratetia.nexplayplus.model.Song;
import com.dratetia.nexplayplus.ui.activities.BaseActivity;
import com.dratetia.nexplayplus.utils.MusicUtils;
import com.dratetia.nexplayplus.utils.NavUtils;

final class ProfileSongMenuItemListener implements PopupMenu.OnMenuItemClickListener {
	private final int position;
	final ProfileSongMenuClickListener owner;
	ProfileSongMenuItemListener(ProfileSongMenuClickListener owner, int position) {
		this.owner = owner;
		this.position = position;
	}
	public final boolean onMenuItemClick(MenuItem item) {
        // The stored position is one ahead of the adapter index, so position 3 reads adapter item
        // 2; the song is read only when a menu item is tapped.
        Song song = owner.adapter.getItem(position-1);
        switch(item.getItemId()) {
            case R.id.play_next:
                MusicUtils.PlayNext(owner.adapter.getContext(), new long[]{song.mSongId});
                break;
            case R.id.add_to_queue:
                MusicUtils.addToQueue(owner.adapter.getContext(), new long[]{song.mSongId});
                break;
            case 6:
                CreateNewPlaylist.getInstance(new long[]{song.mSongId}).show(BaseActivity.getFrag(), "CreatePlaylist");
                break;
            case R.id.set_ringtone:
            	MusicUtils.setRingtone(owner.adapter.getContext(), song.mSongId);
                break;
            case R.id.delete:
            	DeleteDialog.newInstance(song.mSongName, new long[]{song.mSongId}, null).
				show(BaseActivity.getFrag(), "DeleteDialog");
                break;
            case R.id.tag:
            	NavUtils.openTagEditor((Activity) owner.adapter.getContext(), song.mSongId);
                break;
            case R.id.play_all:
            	MusicUtils.playAll(owner.adapter.getContext(), new long[]{song.mSongId}, 0, false);
                break;
            case R.id.add_to_playlist:
                MusicUtils.makePlaylistMenu(owner.adapter.getContext(), 3, item.getSubMenu(),false);
                break;
            case 8:
                // existing playlist chosen from the submenu
                long id = item.getIntent().getLongExtra("playlist", 0L);
                MusicUtils.addToPlaylist(owner.adapter.getContext(), new long[]{song.mSongId}, id);
                break;
            // Drops the row from the adapter and redraws before removing the song from the
            // playlist given by the static PlaylistSongAdapter.args, which is state held outside
            // this listener.
            case 15: {
            	owner.adapter.remove(song);
				owner.adapter.notifyDataSetChanged();
				MusicUtils.removeFromPlaylist((Activity) owner.adapter.getContext(), song.mSongId, PlaylistSongAdapter.args);
                break; 
            }
            case R.id.goto_artist_profile: {
            	NavUtils.openArtistProfile((Activity) owner.adapter.getContext(), song.mArtistName);
                break; 
            }
        }
        // Returns false in every case, so no click is reported as consumed.
        return false;
    }
}
