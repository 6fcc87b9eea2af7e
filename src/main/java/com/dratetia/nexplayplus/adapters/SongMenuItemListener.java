/*
 * Runs the action chosen from a SongAdapter row's popup on the song at that position, read from
 * the owner's adapter when the item is tapped. Because SongMenuClickListener inflates a different
 * menu when the adapter shows the playing queue, the add_to_queue id is handled two ways depending
 * on isQueue. Single-song actions wrap the id in a one-element array for the MusicUtils and dialog
 * calls. Item ids 6 and 8 are matched as plain numbers.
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

final class SongMenuItemListener implements PopupMenu.OnMenuItemClickListener {
	private final int position;
	final SongMenuClickListener owner;
	SongMenuItemListener(SongMenuClickListener owner, int position) {
		this.owner = owner;
		this.position = position;
	}
	public final boolean onMenuItemClick(MenuItem item) {
        // Position indexes the adapter directly, with no offset.
        Song song = owner.adapter.getItem(position);
        switch(item.getItemId()) {
            case R.id.play_next:
                MusicUtils.PlayNext(owner.adapter.getContext(), new long[]{song.mSongId});
                break;
            case R.id.add_to_queue:
            	// in the queue this item removes the track instead
            	if (owner.adapter.isQueue) {
            		// Updates the adapter and redraws before MusicUtils.removeTrack drops the id,
            		// then calls buildCache once the list has already shrunk.
            		owner.adapter.remove(song);
    				owner.adapter.notifyDataSetChanged();
    				MusicUtils.removeTrack(song.mSongId);
    				owner.adapter.buildCache();
    			} else {
    				MusicUtils.addToQueue(owner.adapter.getContext(), new long[]{song.mSongId});
    			}	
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
            	// Passes a list holding only this song.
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
        // Returns false for every item, so no click is marked consumed.
        return false;
    }
}
