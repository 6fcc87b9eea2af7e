/*
 * Applies the action chosen from a SuggestionAdapter row's popup to the songs of the album at that
 * row. The album comes from the owner's adapter at tap time, and its song ids are looked up
 * through MusicUtils.getSongListForAlbum before the switch, so each action works on that one id
 * list. Item ids 6 and 8 are matched as plain numbers.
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

final class SuggestionMenuItemListener implements PopupMenu.OnMenuItemClickListener {
	private final int position;
	final SuggestionMenuClickListener owner;
	SuggestionMenuItemListener(SuggestionMenuClickListener owner, int position) {
		this.owner = owner;
		this.position = position;
	}
	public final boolean onMenuItemClick(MenuItem item) {
        Album album = owner.adapter.getItem(position );
        // Fetched on every tap, including for goto_artist_profile, which does not use it.
        long[] songList = MusicUtils.getSongListForAlbum(owner.adapter.getContext(), album.mAlbumId);
        switch(item.getItemId()) {
            case R.id.play_next:
                MusicUtils.PlayNext(owner.adapter.getContext(), songList);
                break;
            case R.id.add_to_queue:
                MusicUtils.addToQueue(owner.adapter.getContext(), songList);
                break;
            case 6:
                CreateNewPlaylist.getInstance(songList).show(BaseActivity.getFrag(), "CreatePlaylist");
                break;
            case R.id.delete:
            	// Passes the album name as the title and a cache key built from album and artist
            	// names, where the song menus pass null.
            	DeleteDialog.newInstance(album.mAlbumName, songList, ImageFetcher.generateAlbumCacheKey(album.mAlbumName, album.mArtistName)).
				show(BaseActivity.getFrag(), "DeleteDialog");
                break;
            case R.id.play_all:
            	MusicUtils.playAll(owner.adapter.getContext(), songList, 0, false);
                break;
            case R.id.add_to_playlist:
                MusicUtils.makePlaylistMenu(owner.adapter.getContext(), 3, item.getSubMenu(),false);
                break;
            case 8: {
                // existing playlist chosen from the submenu
                long id = item.getIntent().getLongExtra("playlist", 0L);
                MusicUtils.addToPlaylist(owner.adapter.getContext(), songList, id);
                break; 
            }
            case R.id.goto_artist_profile: {
            	// Navigates by the album's artist name, not by an id.
            	NavUtils.openArtistProfile((Activity) owner.adapter.getContext(), album.mArtistName);
                break; 
            }
        }
        // Returns false in every case.
        return false;
    }
}
