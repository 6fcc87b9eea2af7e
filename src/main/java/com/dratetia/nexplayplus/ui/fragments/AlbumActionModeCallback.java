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
 * Multi-select actions on albums. Every action turns the checked albums into one flat array of
 * song ids.
 */
final class AlbumActionModeCallback implements AbsListView.MultiChoiceModeListener {

    final FullSuggestionFragment fragment;

    AlbumActionModeCallback(FullSuggestionFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Unknown item ids leave result false, so the action mode stays open and the click is not
     * consumed.
     */
    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        boolean result = false;
        int i;
        int count = fragment.listView.getCount();
        // Sparse: get(i) returns false for any position that was never checked.
        SparseBooleanArray checkedItems = fragment.listView.getCheckedItemPositions();
        ArrayList<long[]> songList = new ArrayList<long[]>();
        switch (item.getItemId()) {
            // Add multiple items to queue
            case 2:
                for (i = 0; i < count; i++) {
                    Album currInQueue = fragment.adapter.getItem(i);
                    long[] listQueue = MusicUtils.getSongListForAlbum(fragment.getActivity(), currInQueue.mAlbumId);
                    if (checkedItems.get(i)) {
                        // add songs into a songList
                        songList.add(listQueue);
                    }
                }
                int listSize1 = songList.size();
                ArrayList<Long> all1 = new ArrayList<Long>();
                // now merge all lists into 1
                for (i = 0; i < songList.size(); i++) {
                    for (long j : songList.get(i)) {
                        all1.add(j);
                    }
                }

                // Unboxed because the MusicUtils and dialog calls take long[]. For example, albums
                // with 3 and 2 songs give 5 ids, in list order, with duplicates kept.
                long[] songs1 = new long[all1.size()];
                for (i = 0; i < all1.size(); i++) {
                    songs1[i] = all1.get(i);
                }

                MusicUtils.addToQueue(fragment.getActivity(), songs1);
                // Finishing the action mode closes it once the songs are handed off.
                mode.finish();
                result = true;
                break;
			case 8:
				for (i = 0; i < count; i++) {
                    Album curr_add = fragment.adapter.getItem(i);
                    long[] list_add = MusicUtils.getSongListForAlbum(fragment.getActivity(), curr_add.mAlbumId);
                    if (checkedItems.get(i)) {
                        // add songs into a songList
                        songList.add(list_add);
                    }
                }
                int listSize2 = songList.size();
                ArrayList<Long> all2 = new ArrayList<Long>();
                // now merge all lists into 1
                for (i = 0; i < songList.size(); i++) {
                    for (long j : songList.get(i)) {
                        all2.add(j);
                    }
                }

                long[] songs2 = new long[all2.size()];
                for (i = 0; i < all2.size(); i++) {
                    songs2[i] = all2.get(i);
                }
				Intent intent = item.getIntent();
				// Defaults to playlist id 0 when the item's intent has no playlist extra.
				long playlistId = intent.getLongExtra("playlist", 0);
				MusicUtils.addToPlaylist(fragment.getActivity(), songs2, playlistId);
                mode.finish();
                result = true;
				break;
			case 6: {
                for (i = 0; i < count; i++) {
                    Album curr_pl = fragment.adapter.getItem(i);
                    long[] list_pl = MusicUtils.getSongListForAlbum(fragment.getActivity(), curr_pl.mAlbumId);
                    if (checkedItems.get(i)) {
                        // add songs into a songList
                        songList.add(list_pl);
                    }
                }
				int listSize3 = songList.size();
                ArrayList<Long> all3 = new ArrayList<Long>();
                // now merge all lists into 1
                for (i = 0; i < songList.size(); i++) {
                    for (long j : songList.get(i)) {
                        all3.add(j);
                    }
                }

                long[] songs3 = new long[all3.size()];
                for (i = 0; i < all3.size(); i++) {
                    songs3[i] = all3.get(i);
                }
                // The dialog receives the ids and builds the new playlist from them.
                CreateNewPlaylist.getInstance(songs3)
                        .show(fragment.getFragmentManager(), "CreatePlaylist");
                mode.finish();
                result = true;
                break;
            }
            case 10:
                for (i = 0; i < count; i++) {
                    Album currD = fragment.adapter.getItem(i);
                    long[] listD = MusicUtils.getSongListForAlbum(fragment.getActivity(), currD.mAlbumId);
                    if (checkedItems.get(i)) {
                        // add songs into a songList
                        songList.add(listD);
                    }
                }
                int listSizeD = songList.size();
                ArrayList<Long> allD = new ArrayList<Long>();
                // now merge all lists into 1
                for (i = 0; i < songList.size(); i++) {
                    for (long j : songList.get(i)) {
                        allD.add(j);
                    }
                }

                long[] songsD = new long[allD.size()];
                for (i = 0; i < allD.size(); i++) {
                    songsD[i] = allD.get(i);
                }
				// The dialog counts songs, not albums. Two checked albums with 4 and 6 songs show
				// 10.
				String desc = fragment.getResources().getString(R.string.songs_count);
                DeleteDialog.newInstance(Integer.toString(allD.size()) + " " + desc,
                        songsD, null)
                        .show(fragment.getFragmentManager(), "DeleteDialog");
                mode.finish();
                result = true;
                break;
        }
        return result;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // All items share group 4. The submenu holds the playlist entries that MusicUtils adds to
        // the same group.
        SubMenu sub = menu.addSubMenu(4, 4, 0, R.string.add_to_playlist);
        MusicUtils.makePlaylistMenu(fragment.getActivity(), 4, sub, false);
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
        // This title counts checked albums, unlike the delete dialog, which counts songs.
        String desc = fragment.getResources().getString(R.string.songs_count);
        mode.setTitle(Integer.toString(checkedCount) + " " + desc);
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False: the menu built in onCreateActionMode is never changed on later prepares.
        return false;
    }
}
