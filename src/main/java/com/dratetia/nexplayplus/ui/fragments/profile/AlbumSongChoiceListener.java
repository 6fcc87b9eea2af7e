/*
 * Drives the contextual action bar while songs in AlbumSongFragment's list are multi-selected,
 * reading that fragment's mListView and mSongAdapter directly. onCreateActionMode builds the menu,
 * onItemCheckedStateChanged keeps the bar title at the checked count, and onActionItemClicked
 * turns the checked list positions into an array of song ids. That array goes to the play queue, a
 * new or existing playlist, or a delete dialog. Nothing is kept between calls except the fragment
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

final class AlbumSongChoiceListener implements AbsListView.MultiChoiceModeListener {
    /**
     * Every callback reaches the list view, adapter, resources and fragment manager through this
     * reference.
     */
    final AlbumSongFragment albumSongFragment;

    AlbumSongChoiceListener(AlbumSongFragment fragment) {
        albumSongFragment = fragment;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Stays false for any id the switch does not match, so unknown items are reported as
        // unhandled.
        boolean handle = false;
        // Total rows including the header row; the loops below start at position 1 to skip it.
        int count = albumSongFragment.mListView.getCount();
        // Keyed by list position, not adapter index; a position that is absent reads as false.
        SparseBooleanArray checked = albumSongFragment.mListView.getCheckedItemPositions();
        List<Long> selected = new ArrayList<>();
        long id;
        // List positions are shifted by one header row relative to the adapter
        switch (item.getItemId()) {
            case 2:
                // Maps list position i to adapter index i - 1 and reads the song id before testing
                // the check, so every song row is visited. For example, with count 4 and positions
                // 1 and 3 checked, adapter items 0 and 2 are collected in list order.
                for (int i = 1; i < count; i++) {
                    id = albumSongFragment.mSongAdapter.getItem(i - 1).mSongId;
                    if (checked.get(i)) {
                        selected.add(id);
                    }
                }
                // Unboxes into the primitive array MusicUtils takes; an empty selection gives a
                // zero-length array.
                long[] items = new long[selected.size()];
                for (int i = 0; i < selected.size(); i++) {
                    items[i] = selected.get(i);
                }
                MusicUtils.addToQueue(albumSongFragment.getActivity(), items);
                // Ends selection mode, clearing the checks once the songs are queued.
                mode.finish();
                handle = true;
                break;
            case 6:
                for (int i = 1; i < count; i++) {
                    id = albumSongFragment.mSongAdapter.getItem(i - 1).mSongId;
                    if (checked.get(i)) {
                        selected.add(id);
                    }
                }
                long[] data = new long[selected.size()];
                for (int i = 0; i < selected.size(); i++) {
                    data[i] = selected.get(i);
                }
                // Shows the new-playlist dialog with the collected ids; this branch leaves
                // selection mode open.
                CreateNewPlaylist.getInstance(data).show(albumSongFragment.getFragmentManager(), "CreatePlaylist");
                handle = true;
                break;
            case 8:
                for (int i = 1; i < count; i++) {
                    id = albumSongFragment.mSongAdapter.getItem(i - 1).mSongId;
                    if (checked.get(i)) {
                        selected.add(id);
                    }
                }
                long[] ids = new long[selected.size()];
                for (int i = 0; i < selected.size(); i++) {
                    ids[i] = selected.get(i);
                }
                // The target playlist id is read from an extra on the clicked item's intent, with
                // 0 used when the extra is absent.
                long playlist = item.getIntent().getLongExtra("playlist", 0);
                MusicUtils.addToPlaylist(albumSongFragment.getActivity(), ids, playlist);
                mode.finish();
                handle = true;
                break;
            case 10:
                // The dialog title uses the list's checked count, e.g. 3 checked rows give "3 "
                // followed by the songs string.
                int remove = albumSongFragment.mListView.getCheckedItemCount();
                String delete = albumSongFragment.getResources().getString(R.string.songs);
                for (int i = 1; i < count; i++) {
                    id = albumSongFragment.mSongAdapter.getItem(i - 1).mSongId;
                    if (checked.get(i)) {
                        selected.add(id);
                    }
                }
                long[] songIds = new long[selected.size()];
                for (int i = 0; i < selected.size(); i++) {
                    songIds[i] = selected.get(i);
                }
                // The dialog receives the ids and a null third argument, and the deletion itself
                // happens inside DeleteDialog.
                DeleteDialog.newInstance(remove + " " + delete, songIds, null).show(albumSongFragment.getFragmentManager(), "DeleteDialog");
                mode.finish();
                handle = true;
                break;
        }
        return handle;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // The playlist submenu is item id 4 in group 11 and is filled by
        // MusicUtils.makePlaylistMenu with the same group. Ids 6 and 8, handled in
        // onActionItemClicked, are not added here directly.
        SubMenu playlist = menu.addSubMenu(11, 4, 0, R.string.add_playlist);
        MusicUtils.makePlaylistMenu(albumSongFragment.getActivity(), 11, playlist, false);
        menu.add(11, 2, 0, albumSongFragment.getString(R.string.add_to_queue));
        menu.add(11, 10, 0, albumSongFragment.getString(R.string.delete_item));
        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {

    }

    @Override
    public final void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        // The title comes from the list's total checked count, not from this callback's arguments;
        // two checked rows give "2 " plus the songs string.
        int count = albumSongFragment.mListView.getCheckedItemCount();
        String title = albumSongFragment.getResources().getString(R.string.songs);
        mode.setTitle(count + " " + title);
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false reports that the menu was not changed, so the items built in
        // onCreateActionMode stay as they are.
        return false;
    }
}
