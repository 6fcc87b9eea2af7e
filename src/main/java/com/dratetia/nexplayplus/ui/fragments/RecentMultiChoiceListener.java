/*
 * Runs multi-selection in the recent-albums list, where each checked row is an album. Every action
 * expands the checked albums into their songs with MusicUtils.getSongListForAlbum, joins those
 * ids, and sends the array to the queue, a new-playlist dialog, an existing playlist or a delete
 * dialog. The action-mode title counts checked albums, while the delete dialog title counts the
 * songs those albums expand to. Menu entries use group id 1.
 */
package com.dratetia.nexplayplus.ui.fragments;

import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.widget.AbsListView;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.menu.CreateNewPlaylist;
import com.dratetia.nexplayplus.menu.DeleteDialog;
import com.dratetia.nexplayplus.model.Album;
import com.dratetia.nexplayplus.utils.MusicUtils;

import java.util.ArrayList;

final class RecentMultiChoiceListener implements AbsListView.MultiChoiceModeListener
{
	final RecentFragment fragment;
	
	RecentMultiChoiceListener(RecentFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final boolean onActionItemClicked(ActionMode mode, MenuItem item)
	{
		boolean handled = true;
		int i = fragment.listView.getCount();
		SparseBooleanArray checkedPositions = fragment.listView.getCheckedItemPositions();
		// Holds one long[] per checked album, in row order, before they are flattened into a
		// single id list.
		ArrayList albumSongLists = new ArrayList();
		int j;
		Album album;
		long[] albumSongs;
		ArrayList songIds;
		long[] list;
		switch(item.getItemId())
		{
			// Add to queue. The song list is fetched for every row before the checked test, so
			// each click costs one lookup per row in the list, not per checked album.
			case 2:
				for(j = 0; j<i; j++)
				{
					album = fragment.adapter.getItem(j);
					albumSongs = MusicUtils.getSongListForAlbum(fragment.getActivity(), album.mAlbumId);
					if(checkedPositions.get(j))
						albumSongLists.add(albumSongs);
				}
				songIds = new ArrayList();
				// Flattens album by album, so songs keep album order; e.g. checked albums with 3
				// and 4 songs give 7 ids, with the first album's 3 first.
				for(j = 0; j<albumSongLists.size(); j++)
				{
					list = (long[])albumSongLists.get(j);
					for(long songId : list)
						songIds.add(Long.valueOf(songId));
				}
				list = new long[songIds.size()];
				for(j = 0; j<songIds.size(); j++)
					list[j] = ((Long)songIds.get(j)).longValue();
				MusicUtils.addToQueue(fragment.getActivity(), list);
				mode.finish();
			break;
			// Save as new playlist: same expansion, then the ids go to the CreateNewPlaylist
			// dialog and the action mode closes.
			case 6:
				for(j = 0; j<i; j++)
				{
					album = fragment.adapter.getItem(j);
					albumSongs = MusicUtils.getSongListForAlbum(fragment.getActivity(), album.mAlbumId);
					if(checkedPositions.get(j))
						albumSongLists.add(albumSongs);
				}
				songIds = new ArrayList();
				for(j = 0; j<albumSongLists.size(); j++)
				{
					list = (long[])albumSongLists.get(j);
					for(long songId : list)
						songIds.add(Long.valueOf(songId));
				}
				list = new long[songIds.size()];
				for(j = 0; j<songIds.size(); j++)
					list[j] = ((Long)songIds.get(j)).longValue();
				CreateNewPlaylist.getInstance(list).show(fragment.getFragmentManager(), "CreatePlaylist");
				mode.finish();
			break;
			case 10:
				for(j = 0; j<i; j++)
				{
					album = fragment.adapter.getItem(j);
					albumSongs = MusicUtils.getSongListForAlbum(fragment.getActivity(), album.mAlbumId);
					if(checkedPositions.get(j))
						albumSongLists.add(albumSongs);
				}
				songIds = new ArrayList();
				for(j = 0; j<albumSongLists.size(); j++)
				{
					list = (long[])albumSongLists.get(j);
					for(long songId : list)
						songIds.add(Long.valueOf(songId));
				}
				long deleteIds[] = new long[songIds.size()];
				for(j = 0; j<songIds.size(); j++)
					deleteIds[j] = ((Long)songIds.get(j)).longValue();
				String desc = fragment.getResources().getString(R.string.songs);
				// The count is songIds.size(), the number of songs, not of checked albums: the 3-
				// and 4-song example gives a title of 7 followed by the R.string.songs text.
				DeleteDialog.newInstance(new StringBuilder(String.valueOf(songIds.size())).append(" ").append(desc).toString(), deleteIds, null).show(fragment.getFragmentManager(), "DeleteDialog");
				mode.finish();
			break;
			case 8:
				for(j = 0; j<i; j++)
				{
					album = fragment.adapter.getItem(j);
					albumSongs = MusicUtils.getSongListForAlbum(fragment.getActivity(), album.mAlbumId);
					if(checkedPositions.get(j))
						albumSongLists.add(albumSongs);
				}
				songIds = new ArrayList();
				for(j = 0; j<albumSongLists.size(); j++)
				{
					list = (long[])albumSongLists.get(j);
					for(long songId : list)
						songIds.add(Long.valueOf(songId));
				}
				list = new long[songIds.size()];
				for(j = 0; j<songIds.size(); j++)
					list[j] = ((Long)songIds.get(j)).longValue();
				// The target playlist comes from the clicked item's "playlist" intent extra,
				// defaulting to 0 when it is absent.
				long playlistId = item.getIntent().getLongExtra("playlist", 0L);
				MusicUtils.addToPlaylist(fragment.getActivity(), list, playlistId);
				mode.finish();
			break;
			default:
				handled = false;
			break;
		}
		return handled;
	}

	@Override
	public final boolean onCreateActionMode(ActionMode mode, Menu menu)
	{
		// The save-as-playlist submenu (id 4) is filled by MusicUtils.makePlaylistMenu in the same
		// group 1, next to the queue (2) and delete (10) entries.
		SubMenu subMenu = menu.addSubMenu(1, 4, 0, R.string.save_as_playlist);
		MusicUtils.makePlaylistMenu(fragment.getActivity(), 1, subMenu, false);
		menu.add(1, 2, 0, fragment.getString(R.string.add_song_to_queue));
		menu.add(1, 10, 0, fragment.getString(R.string.delete_item));
		return true;
	}

	@Override
	public final void onDestroyActionMode(ActionMode mode)
	{
		
	}

	@Override
	public final void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked)
	{
		// The title counts checked albums using R.string.albums_count, e.g. 2 checked rows give 2
		// followed by that text.
		int checkedCount = fragment.listView.getCheckedItemCount();
		String desc = fragment.getResources().getString(R.string.albums_count);
		mode.setTitle(new StringBuilder(String.valueOf(checkedCount)).append(" ").append(desc).toString());
	}
	

	@Override
	public final boolean onPrepareActionMode(ActionMode mode, Menu menu)
	{
		// False: the menu from onCreateActionMode is used unchanged.
		return false;
	}
}
