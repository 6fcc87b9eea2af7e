/*
 * Runs the action picked from a RecentAdapter row's popup menu on the song at that row. The song
 * and Context come from the owner's adapter at tap time, and position indexes the adapter
 * directly, with no offset. Each song action passes the id as a one-element array, since the
 * MusicUtils and dialog calls take id lists. Item ids 6 and 8 are matched as plain numbers next to
 * resource ids.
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

final class RecentMenuItemListener implements PopupMenu.OnMenuItemClickListener {
	private final int position;
	final RecentMenuClickListener owner;
	RecentMenuItemListener(RecentMenuClickListener owner, int position) {
		this.owner = owner;
		this.position = position;
	}
	public final boolean onMenuItemClick(MenuItem item) {
        // Read when an item is tapped, so the song is whatever sits at that position in the
        // adapter at that moment.
        Song song = owner.adapter.getItem(position);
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
            	// Passes a list holding only this song, not the adapter's full list.
            	MusicUtils.playAll(owner.adapter.getContext(), new long[]{song.mSongId}, 0, false);
                break;
            case R.id.add_to_playlist:
                MusicUtils.makePlaylistMenu(owner.adapter.getContext(), 3, item.getSubMenu(),false);
                break;
            case 8: {
                // existing playlist chosen from the submenu
                long id = item.getIntent().getLongExtra("playlist", 0L);
                MusicUtils.addToPlaylist(owner.adapter.getContext(), new long[]{song.mSongId}, id);
                break; 
            }
            case R.id.goto_artist_profile: {
            	NavUtils.openArtistProfile((Activity) owner.adapter.getContext(), song.mArtistName);
                break; 
            }
        }
        // Always returns false, leaving every click unconsumed.
        return false;
    }
	
}
