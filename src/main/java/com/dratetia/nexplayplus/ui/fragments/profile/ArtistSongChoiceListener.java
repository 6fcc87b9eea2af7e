/*
 * Controls the contextual action bar while songs in ArtistSongFragment's list are multi-selected,
 * using that fragment's mListView and mSongAdapter directly. onCreateActionMode adds the playlist
 * submenu, queue and delete items, and onItemCheckedStateChanged shows how many songs are checked.
 * onActionItemClicked collects the ids of the checked songs and passes them to the queue, a
 * playlist dialog, an existing playlist, or a delete dialog. The only state is the fragment
 * reference.
 */
package com.dratetia.nexplayplus.ui.fragments.profile;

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
import java.util.List;

final class ArtistSongChoiceListener implements AbsListView.MultiChoiceModeListener {
    /**
     * The fragment whose list, adapter, activity and fragment manager each callback works through.
     */
    final ArtistSongFragment artistSongFragment;

    ArtistSongChoiceListener(ArtistSongFragment fragment) {
        artistSongFragment = fragment;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Becomes true only inside a matched case, so unmatched ids fall through as unhandled.
        boolean handle = false;
        // Includes the header row at position 0, which the loops skip.
        int count = artistSongFragment.mListView.getCount();
        // Checked flags indexed by list position, so an index must be shifted by one to reach the
        // adapter.
        SparseBooleanArray checked = artistSongFragment.mListView.getCheckedItemPositions();
        List<Long> selected = new ArrayList<>();
        long id;
        // List positions are shifted by one header row relative to the adapter
        switch (item.getItemId()) {
            case 2:
                // Position i reads adapter item i - 1 and records its id only when that position
                // is checked. With count 5 and positions 2 and 4 checked, the ids of adapter items
                // 1 and 3 are kept.
                for (int i = 1; i < count; i++) {
                    id = artistSongFragment.mSongAdapter.getItem(i - 1).mSongId;
                    if (checked.get(i)) {
                        selected.add(id);
                    }
                }
                // Converts to long[] for MusicUtils; nothing checked yields an empty array.
                long[] items = new long[selected.size()];
                for (int i = 0; i < selected.size(); i++) {
                    items[i] = selected.get(i);
                }
                MusicUtils.addToQueue(artistSongFragment.getActivity(), items);
                // Finishing the mode drops the selection after queuing.
                mode.finish();
                handle = true;
                break;
            case 6:
                for (int i = 1; i < count; i++) {
                    id = artistSongFragment.mSongAdapter.getItem(i - 1).mSongId;
                    if (checked.get(i)) {
                        selected.add(id);
                    }
                }
                long[] data = new long[selected.size()];
                for (int i = 0; i < selected.size(); i++) {
                    data[i] = selected.get(i);
                }
                // Shows the new-playlist dialog; selection mode stays active in this branch.
                CreateNewPlaylist.getInstance(data).show(artistSongFragment.getFragmentManager(), "CreatePlaylist");
                handle = true;
                break;
            case 8:
                for (int i = 1; i < count; i++) {
                    id = artistSongFragment.mSongAdapter.getItem(i - 1).mSongId;
                    if (checked.get(i)) {
                        selected.add(id);
                    }
                }
                long[] songs = new long[selected.size()];
                for (int i = 0; i < selected.size(); i++) {
                    songs[i] = selected.get(i);
                }
                // Reads the playlist id from the item's intent extra, falling back to 0.
                long playlist = item.getIntent().getLongExtra("playlist", 0);
                MusicUtils.addToPlaylist(artistSongFragment.getActivity(), songs, playlist);
                mode.finish();
                handle = true;
                break;
            case 10:
                // Captured from the list before collecting ids; it forms the numeric part of the
                // dialog title.
                int remove = artistSongFragment.mListView.getCheckedItemCount();
                String delete = artistSongFragment.getResources().getString(R.string.songs);
                for (int i = 1; i < count; i++) {
                    id = artistSongFragment.mSongAdapter.getItem(i - 1).mSongId;
                    if (checked.get(i)) {
                        selected.add(id);
                    }
                }
                long[] songIds = new long[selected.size()];
                for (int i = 0; i < selected.size(); i++) {
                    songIds[i] = selected.get(i);
                }
                // The title combines the checked count and the songs string, e.g. "4 " plus that
                // string, and deletion is left to DeleteDialog.
                DeleteDialog.newInstance(remove + " " + delete, songIds, null).show(artistSongFragment.getFragmentManager(), "DeleteDialog");
                mode.finish();
                handle = true;
                break;
        }
        return handle;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Everything goes into group 9. Item id 4 is the playlist submenu, which
        // MusicUtils.makePlaylistMenu populates, and ids 2 and 10 match the queue and delete
        // cases.
        SubMenu playlist = menu.addSubMenu(9, 4, 0, R.string.add_playlist);
        MusicUtils.makePlaylistMenu(artistSongFragment.getActivity(), 9, playlist, false);
        menu.add(9, 2, 0, artistSongFragment.getString(R.string.add_to_queue));
        menu.add(9, 10, 0, artistSongFragment.getString(R.string.delete_item));
        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {

    }

    @Override
    public final void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        // Recomputed from the list on every toggle, so the title always shows the current total of
        // checked songs.
        int count = artistSongFragment.mListView.getCheckedItemCount();
        String title = artistSongFragment.getResources().getString(R.string.songs);
        mode.setTitle(count + " " + title);
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // No menu changes are made here, hence false.
        return false;
    }
}
