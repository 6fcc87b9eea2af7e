/*
 * Handles the contextual action mode for multi-selecting songs in a playlist list whose first row
 * is a header. onCreateActionMode builds the menu, onItemCheckedStateChanged keeps the title at
 * the checked count, and onActionItemClicked dispatches on the menu id. Every action scans list
 * positions from 1, maps each checked position to adapter index position minus one, and gives the
 * collected song ids as a long array to MusicUtils, CreateNewPlaylist or DeleteDialog.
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

final class PlaylistSongMultiChoiceListener implements AbsListView.MultiChoiceModeListener {

    /**
     * Host fragment; every callback reads its mListView and mAdapter, which must stay offset by
     * exactly one row.
     */
    final PlaylistSongFragment fragment;

    PlaylistSongMultiChoiceListener(PlaylistSongFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onActionItemClicked(final ActionMode mode, final MenuItem item)
    {
        // List position 0 is a header row, so adapter items are offset by one
        final int count = fragment.mListView.getCount();
        final SparseBooleanArray checked = fragment.mListView.getCheckedItemPositions();
        // Ids come out in list order: checked positions 1 and 4 yield adapter items 0 and 3, in
        // that order.
        final List<Long> checkedValues = new ArrayList<>();
        long[] checkedArray;

        int i;
        // Remains false when no case matches the menu id.
        boolean handled = false;
        switch (item.getItemId())
        {
            case 2:
                // Position 0 is never read. Checked position 2 takes item 1 from mAdapter, so
                // mAdapter must hold count minus one items.
                for (i = 1; i < count; i++) {
                    final long id = fragment.mAdapter.getItem(i-1).mSongId;
                    // Positions absent from checked read as false, so only rows the user checked
                    // add their id.
                    if (checked.get(i)) {
                        checkedValues.add(id);
                    }
                }
                // This holds exactly the gathered ids and has zero length when no row after the
                // header is checked.
                checkedArray = new long[checkedValues.size()];

                for (i = 0; i < checkedValues.size(); i++) {
                    checkedArray[i] = checkedValues.get(i);
                }
                MusicUtils.addToQueue(fragment.getActivity(), checkedArray);
                mode.finish();
                handled = true;
                break;
            case 6:
                for (i = 1; i < count; i++) {
                    final long id = fragment.mAdapter.getItem(i-1).mSongId;
                    if (checked.get(i)) {
                        checkedValues.add(id);
                    }
                }
                checkedArray = new long[checkedValues.size()];

                for (i = 0; i < checkedValues.size(); i++) {
                    checkedArray[i] = checkedValues.get(i);
                }
                // This case leaves the mode open, since mode.finish() is not called after showing
                // the playlist dialog.
                CreateNewPlaylist.getInstance(checkedArray).show(
                        fragment.getFragmentManager(), "CreatePlaylist");
                handled = true;
                break;
            case 8:
                for (i = 1; i < count; i++) {
                    final long id = fragment.mAdapter.getItem(i-1).mSongId;
                    if (checked.get(i)) {
                        checkedValues.add(id);
                    }
                }
                checkedArray = new long[checkedValues.size()];

                for (i = 0; i < checkedValues.size(); i++) {
                    checkedArray[i] = checkedValues.get(i);
                }
                // The playlist id is taken from a long extra named playlist on the clicked item's
                // intent, with 0 when that extra is absent.
                final long playlistId = item.getIntent().getLongExtra("playlist", 0);
                MusicUtils.addToPlaylist(fragment.getActivity(), checkedArray, playlistId);
                mode.finish();
                handled = true;
                break;
            case 10:
                final int selectedCount = fragment.mListView.getCheckedItemCount();
                final String songs = fragment.getResources().getString(R.string.songs);
                // The label uses the list's own checked count, a space and the songs string, not
                // the number of gathered ids.
                final String confirm = selectedCount +" "+songs;
                for (i = 1; i < count; i++) {
                    final long id = fragment.mAdapter.getItem(i-1).mSongId;
                    if (checked.get(i)) {
                        checkedValues.add(id);
                    }
                }
                checkedArray = new long[checkedValues.size()];

                for (i = 0; i < checkedValues.size(); i++) {
                    checkedArray[i] = checkedValues.get(i);
                }
                // This only puts the dialog up; the mode finishes on the next line, before any
                // confirmation.
                DeleteDialog.newInstance(confirm, checkedArray, null)
                        .show(fragment.getFragmentManager(), "DeleteDialog");

                mode.finish();
                handled = true;
                break;
        }

        return handled;
    }

    @Override
    public final boolean onCreateActionMode(final ActionMode mode, final Menu menu)
    {
        // The submenu gets item id 4 in group 8, and the same group value goes to makePlaylistMenu
        // for the entries it fills in.
        SubMenu sub = menu.addSubMenu(8, 4, 0, R.string.add_to_playlist);

        MusicUtils.makePlaylistMenu(fragment.getActivity(),
                8, sub, false);

        // Ids 2 and 10 are the only items added here besides the submenu.
        menu.add(8, 2, 0, fragment.getString(R.string.add_to_queue));
        menu.add(8, 10, 0, fragment.getString(R.string.delete_item));

        // Returning true allows the action mode to start.
        return true;
    }

    @Override
    public final void onDestroyActionMode(final ActionMode mode) {

    }

    @Override
    public final void onItemCheckedStateChanged(final ActionMode mode,
            final int position, final long id, final boolean checked) {

        // The title is rebuilt from the list's checked count on each change rather than from
        // position or checked, so it always matches what the list reports.
        final int selectCount = fragment.mListView.getCheckedItemCount();
        final String songs = fragment.getResources().getString(R.string.songs);
        final String selectionInfo = selectCount+" "+songs;
        mode.setTitle(selectionInfo);
    }

    @Override
    public final boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
        // Returning false reports that nothing in the menu was updated.
        return false;
    }

}
