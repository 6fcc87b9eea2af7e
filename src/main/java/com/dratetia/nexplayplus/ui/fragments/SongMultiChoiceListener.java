/*
 * Runs multi-selection in the song list. The title tracks the checked count, and each action
 * collects the song ids of checked rows, in row order, into a long[] that goes to the queue, a
 * new-playlist dialog, an existing playlist or a delete dialog. Selection is read from the
 * fragment's listView and matched to rows through its adapter when an item is clicked. Menu
 * entries use group id 4.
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
import com.dratetia.nexplayplus.utils.MusicUtils;

import java.util.ArrayList;

final class SongMultiChoiceListener implements AbsListView.MultiChoiceModeListener
{
	final SongFragment fragment;
	
	SongMultiChoiceListener(SongFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final boolean onActionItemClicked(ActionMode mode, MenuItem item)
	{
		boolean handled = true;
		int i = fragment.listView.getCount();
		// Positions index both this array and the adapter, so row k's song id is kept only when
		// position k is checked.
		SparseBooleanArray checkedPositions = fragment.listView.getCheckedItemPositions();
		ArrayList checkedIds = new ArrayList();
		int k;
		long songId;
		long[] list;
		int j;
		switch(item.getItemId())
		{
			// Add to queue: e.g. with 4 rows and rows 0 and 2 checked, the array holds those two
			// songs' ids in that order; then the action mode closes.
			case 2:
				for(k = 0; k<i; k++)
				{
					songId = fragment.adapter.getItem(k).mSongId;
					if(checkedPositions.get(k))
						checkedIds.add(Long.valueOf(songId));
				}
				// Unboxes the collected Long values into the primitive array the MusicUtils call
				// takes.
				list = new long[checkedIds.size()];
				for(j = 0; j<checkedIds.size(); j++)
					list[j] = ((Long)checkedIds.get(j)).longValue();
				MusicUtils.addToQueue(fragment.getActivity(), list);
				mode.finish();
			break;
			// Save as new playlist: the ids go to the CreateNewPlaylist dialog under the tag
			// "CreatePlaylist".
			case 6:
				for(k = 0; k<i; k++)
				{
					songId = fragment.adapter.getItem(k).mSongId;
					if(checkedPositions.get(k))
						checkedIds.add(Long.valueOf(songId));
				}
				list = new long[checkedIds.size()];
				for(j = 0; j<checkedIds.size(); j++)
					list[j] = ((Long)checkedIds.get(j)).longValue();
				CreateNewPlaylist.getInstance(list).show(fragment.getFragmentManager(), "CreatePlaylist");
			break;
			case 8:
				for(k = 0; k<i; k++)
				{
					songId = fragment.adapter.getItem(k).mSongId;
					if(checkedPositions.get(k))
						checkedIds.add(Long.valueOf(songId));
				}
				list = new long[checkedIds.size()];
				for(j = 0; j<checkedIds.size(); j++)
					list[j] = ((Long)checkedIds.get(j)).longValue();
				// The target playlist id comes from the clicked item's "playlist" intent extra, or
				// 0 when that extra is missing.
				long playlistId = item.getIntent().getLongExtra("playlist", 0L);
				MusicUtils.addToPlaylist(fragment.getActivity(), list, playlistId);
				mode.finish();
			break;
			case 10:
				// Delete: the dialog title is the checked count plus the R.string.songs text, the
				// same form as the action-mode title.
				int checkedCount = fragment.listView.getCheckedItemCount();
				String desc = fragment.getResources().getString(R.string.songs);
				for(j = 0; j<i; j++)
				{
					long deleteId = fragment.adapter.getItem(j).mSongId;
					if(checkedPositions.get(j))
						checkedIds.add(Long.valueOf(deleteId));
				}
				long[] deleteIds = new long[checkedIds.size()];
				for(j = 0; j<checkedIds.size(); j++)
					deleteIds[j] = ((Long)checkedIds.get(j)).longValue();
				DeleteDialog.newInstance(new StringBuilder(String.valueOf(checkedCount)).append(" ").append(desc).toString(), deleteIds, null).show(fragment.getFragmentManager(), "DeleteDialog");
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
		// Submenu id 4 is filled by makePlaylistMenu in group 4, next to the queue (2) and delete
		// (10) entries that onActionItemClicked handles.
		SubMenu subMenu = menu.addSubMenu(4, 4, 0, R.string.save_as_playlist);
		MusicUtils.makePlaylistMenu(fragment.getActivity(), 4, subMenu, false);
		menu.add(4, 2, 0, fragment.getString(R.string.add_song_to_queue));
		menu.add(4, 10, 0, fragment.getString(R.string.delete_item));
		return true;
	}

	@Override
	public final void onDestroyActionMode(ActionMode mode)
	{
		
	}

	@Override
	public final void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked)
	{
		// Uses the list's total checked count, not the changed position, so the title stays right
		// after both checks and unchecks.
		int checkedCount = fragment.listView.getCheckedItemCount();
		String desc = fragment.getResources().getString(R.string.songs);
		mode.setTitle(new StringBuilder(String.valueOf(checkedCount)).append(" ").append(desc).toString());
	}

	@Override
	public final boolean onPrepareActionMode(ActionMode mode, Menu menu)
	{
		// False: the menu built in onCreateActionMode needs no update.
		return false;
	}
}
