/*
 * Runs the contextual action mode for multi-selecting songs in a list whose row 0 is a header.
 * onCreateActionMode builds the menu, onItemCheckedStateChanged keeps the title at the checked
 * count, and onActionItemClicked maps a menu id to an action. Each action scans positions from 1
 * and takes the song id of each checked row from the adapter at one index less. It then passes the
 * ids as a long array to MusicUtils, CreateNewPlaylist or DeleteDialog.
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

final class GenreSongMultiChoiceListener implements AbsListView.MultiChoiceModeListener {

    /**
     * Host fragment whose mListView and mAdapter every callback reads; the two must stay exactly
     * one position apart.
     */
    final GenreSongFragment fragment;

    GenreSongMultiChoiceListener(GenreSongFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
        // List position 0 is a header row, so adapter items are offset by one
        final int count = fragment.mListView.getCount();
        final SparseBooleanArray checked = fragment.mListView.getCheckedItemPositions();
        // Ids arrive in position order: checked rows 2 and 5 give adapter items 1 and 4, in that
        // order.
        final List<Long> checkedValues = new ArrayList<Long>();
        long[] checkedArray;

        int i;
        // Left false when the menu id matches no case.
        boolean handled = false;
        switch (item.getItemId()) {
            case 2:
                // Starting at 1 keeps the header out of the ids. Checked position 3 reads item 2,
                // so mAdapter needs count minus one items.
                for (i = 1; i < count; i++) {
                    final long id = fragment.mAdapter.getItem(i-1).mSongId;
                    // A position with no entry in checked reads as false, so unchecked rows add
                    // nothing.
                    if (checked.get(i)) {
                        checkedValues.add(id);
                    }
                }
                // This is an exact-size copy of the ids, and it has zero length when no row past
                // the header is checked.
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
                // This case has no mode.finish(), so the selection stays active while the playlist
                // dialog is up.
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
                // The playlist id is the clicked item's long extra named playlist, or 0 when that
                // extra is absent.
                final long playlistId = item.getIntent().getLongExtra("playlist", 0);
                MusicUtils.addToPlaylist(fragment.getActivity(), checkedArray, playlistId);
                mode.finish();
                handled = true;
                break;
            case 10:
                final int selectedCount = fragment.mListView.getCheckedItemCount();
                final String songs = fragment.getResources().getString(R.string.songs);
                // The label counts every checked position the list reports, followed by a space
                // and the songs string.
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
                // This only shows the dialog; the mode is finished next, without waiting for the
                // user's answer.
                DeleteDialog.newInstance(confirm, checkedArray, null)
                        .show(fragment.getFragmentManager(), "DeleteDialog");

                mode.finish();
                handled = true;
                break;
        }

        return handled;
    }

    @Override
    public final boolean onCreateActionMode(final ActionMode mode, final Menu menu) {
        // The submenu uses item id 4 in group 12, the same group that is passed to
        // makePlaylistMenu for the entries it adds.
        final SubMenu sub = menu.addSubMenu(12, 4, 0, R.string.add_to_playlist);

        MusicUtils.makePlaylistMenu(fragment.getActivity(),
                12, sub, false);

        menu.add(12, 2, 0, fragment.getString(R.string.add_to_queue));
        menu.add(12, 10, 0, fragment.getString(R.string.delete_item));

        // Returning true lets the action mode start.
        return true;
    }

    @Override
    public final void onDestroyActionMode(final ActionMode mode) {        
    }

    @Override
    public final void onItemCheckedStateChanged(final ActionMode mode,
            final int position, final long id, final boolean checked) {

        // The count is read from the list on each toggle rather than derived from position or
        // checked, so the title shows the full count after each change.
        final int selectCount = fragment.mListView.getCheckedItemCount();
        final String songs = fragment.getResources().getString(R.string.songs);
        final String selectionInfo = selectCount+" "+songs;
        mode.setTitle(selectionInfo);
    }

    @Override
    public final boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
        // Returning false reports that the menu needs no update.
        return false;
    }
}
