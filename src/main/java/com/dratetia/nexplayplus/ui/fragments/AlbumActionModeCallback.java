/*
 * Turns a multi-choice selection of albums in the fragment's list into bulk actions on their
 * songs. It builds the action-mode menu, then gathers song ids from the checked rows when an item
 * is clicked. Those ids go to the queue, a chosen playlist, a new-playlist dialog or a delete
 * dialog. After the action, the mode is finished.
 */
package com.dratetia.nexplayplus.ui.fragments;

import android.content.Intent;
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

/**
 * Registered as the list's multi-choice listener, so it reads both the list view and the adapter
 * from the fragment it holds.
 */
final class AlbumActionModeCallback implements AbsListView.MultiChoiceModeListener {

    final FullSuggestionFragment fragment;

    AlbumActionModeCallback(FullSuggestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        boolean result = false;
        int i;
        // Row positions in checkedItems line up with adapter positions, so the same index i is
        // used for both.
        int count = fragment.listView.getCount();
        SparseBooleanArray checkedItems = fragment.listView.getCheckedItemPositions();
        ArrayList<long[]> songList = new ArrayList<long[]>();
        // Each case below builds the same flat id array: it walks rows in list order and
        // concatenates the song ids of the checked albums.
        switch (item.getItemId()) {
            // Add multiple items to queue
            case 2:
                // Song ids are fetched for every row, but only the checked rows' arrays are kept.
                for (i = 0; i < count; i++) {
                    Album currInQueue = fragment.adapter.getItem(i);
                    long[] listQueue = MusicUtils.getSongListForAlbum(fragment.getActivity(), currInQueue.mAlbumId);
                    if (checkedItems.get(i)) {
                        // add songs into a songList
                        songList.add(listQueue);
                    }
                }
                // Example: if rows 0 and 2 are checked and hold 3 and 2 songs, the merged list has
                // 5 ids, row 0's first.
                ArrayList<Long> queueIdList = new ArrayList<Long>();
                // now merge all lists into 1
                for (i = 0; i < songList.size(); i++) {
                    for (long j : songList.get(i)) {
                        queueIdList.add(j);
                    }
                }

                // Copied into a primitive long[] because the MusicUtils and dialog calls below
                // take long[].
                long[] queueIds = new long[queueIdList.size()];
                for (i = 0; i < queueIdList.size(); i++) {
                    queueIds[i] = queueIdList.get(i);
                }

                MusicUtils.addToQueue(fragment.getActivity(), queueIds);
                // Finishing the mode ends the multi-choice selection once the action has been
                // handed off.
                mode.finish();
                result = true;
                break;
			// Item id 8 adds the songs to an existing playlist named by the clicked item.
			case 8:
				for (i = 0; i < count; i++) {
                    Album curr_add = fragment.adapter.getItem(i);
                    long[] list_add = MusicUtils.getSongListForAlbum(fragment.getActivity(), curr_add.mAlbumId);
                    if (checkedItems.get(i)) {
                        // add songs into a songList
                        songList.add(list_add);
                    }
                }
                ArrayList<Long> playlistIdList = new ArrayList<Long>();
                // now merge all lists into 1
                for (i = 0; i < songList.size(); i++) {
                    for (long j : songList.get(i)) {
                        playlistIdList.add(j);
                    }
                }

                long[] playlistIds = new long[playlistIdList.size()];
                for (i = 0; i < playlistIdList.size(); i++) {
                    playlistIds[i] = playlistIdList.get(i);
                }
				Intent intent = item.getIntent();
				// The playlist id comes from a "playlist" long extra on the item's intent; if the
				// extra is missing, 0 is used.
				long playlistId = intent.getLongExtra("playlist", 0);
				MusicUtils.addToPlaylist(fragment.getActivity(), playlistIds, playlistId);
                mode.finish();
                result = true;
				break;
			// Item id 6 opens a dialog for a new playlist, pre-filled with the merged ids.
			case 6: {
                for (i = 0; i < count; i++) {
                    Album curr_pl = fragment.adapter.getItem(i);
                    long[] list_pl = MusicUtils.getSongListForAlbum(fragment.getActivity(), curr_pl.mAlbumId);
                    if (checkedItems.get(i)) {
                        // add songs into a songList
                        songList.add(list_pl);
                    }
                }
                ArrayList<Long> newPlaylistIdList = new ArrayList<Long>();
                // now merge all lists into 1
                for (i = 0; i < songList.size(); i++) {
                    for (long j : songList.get(i)) {
                        newPlaylistIdList.add(j);
                    }
                }

                long[] newPlaylistIds = new long[newPlaylistIdList.size()];
                for (i = 0; i < newPlaylistIdList.size(); i++) {
                    newPlaylistIds[i] = newPlaylistIdList.get(i);
                }
                CreateNewPlaylist.getInstance(newPlaylistIds)
                        .show(fragment.getFragmentManager(), "CreatePlaylist");
                mode.finish();
                result = true;
                break;
            }
            // Item id 10 asks for confirmation before deleting, by way of a dialog.
            case 10:
                for (i = 0; i < count; i++) {
                    Album currD = fragment.adapter.getItem(i);
                    long[] listD = MusicUtils.getSongListForAlbum(fragment.getActivity(), currD.mAlbumId);
                    if (checkedItems.get(i)) {
                        // add songs into a songList
                        songList.add(listD);
                    }
                }
                ArrayList<Long> deleteIdList = new ArrayList<Long>();
                // now merge all lists into 1
                for (i = 0; i < songList.size(); i++) {
                    for (long j : songList.get(i)) {
                        deleteIdList.add(j);
                    }
                }

                long[] deleteIds = new long[deleteIdList.size()];
                for (i = 0; i < deleteIdList.size(); i++) {
                    deleteIds[i] = deleteIdList.get(i);
                }
				// The dialog title is the song count plus the songs_count string, e.g. "5 "
				// followed by that string for five ids.
				String desc = fragment.getResources().getString(R.string.songs_count);
                DeleteDialog.newInstance(Integer.toString(deleteIdList.size()) + " " + desc,
                        deleteIds, null)
                        .show(fragment.getFragmentManager(), "DeleteDialog");
                mode.finish();
                result = true;
                break;
        }
        return result;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Every item sits in group 4, and the submenu also has id 4, so it never matches a case in
        // onActionItemClicked.
        SubMenu sub = menu.addSubMenu(4, 4, 0, R.string.add_to_playlist);
        MusicUtils.makePlaylistMenu(fragment.getActivity(), 4, sub, false);
        // Ids 2 and 10 here match the queue and delete cases above.
        menu.add(4, 2, 0, fragment.getString(R.string.add_to_queue));
        menu.add(4, 10, 0, fragment.getString(R.string.delete));
        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
    }

    @Override
    public final void onItemCheckedStateChanged(ActionMode mode, int position, long id,
            boolean checked) {
        // Show the number of checked items in the title
        final int checkedCount = fragment.listView.getCheckedItemCount();
        // The title counts checked rows, which are albums, and reuses the songs_count label.
        String desc = fragment.getResources().getString(R.string.songs_count);
        mode.setTitle(Integer.toString(checkedCount) + " " + desc);
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu built in onCreateActionMode was not
        // changed.
        return false;
    }
}
