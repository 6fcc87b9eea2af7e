/*
 * Handles the contextual action mode for multi-selecting songs in the last-added list.
 * onCreateActionMode builds the menu once, onItemCheckedStateChanged retitles the mode with the
 * checked count, and onActionItemClicked turns a menu id into an action. Each action walks every
 * list position from 0, gathers the song ids of checked rows and hands them as a long array to
 * queueing, playlist creation, adding to a playlist or a delete dialog.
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

final class LastAddedMultiChoiceListener implements AbsListView.MultiChoiceModeListener {

    /**
     * Host fragment whose mListView supplies checked positions and whose mAdapter supplies the
     * song id at each position.
     */
    final LastAddedFragment fragment;

    LastAddedMultiChoiceListener(LastAddedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
        // Positions from mListView are used as indexes into mAdapter, so mAdapter must have an
        // item at each of those positions, in the same order.
        final int count = fragment.mListView.getCount();
        final SparseBooleanArray checked = fragment.mListView.getCheckedItemPositions();
        // Ids are appended as the loop climbs; with positions 0 and 2 checked, the list holds item
        // 0's id, then item 2's.
        final List<Long> checkedValues = new ArrayList<Long>();
        long[] checkedArray;

        int i;
        // Any menu id without a case leaves this false, so the click is reported as unhandled.
        boolean handled = false;

        switch (item.getItemId())
        {
            case 2:
                for (i = 0; i < count; i++)
                {
                    final long id = fragment.mAdapter.getItem(i).mSongId;

                    if (checked.get(i))
                    {
                        checkedValues.add(id);
                    }
                }
                // The array gets exactly as many slots as gathered ids, so it has zero length, not
                // null, with nothing checked.
                checkedArray = new long[checkedValues.size()];

                for (i = 0; i < checkedValues.size(); i++)
                {
                    checkedArray[i] = checkedValues.get(i);
                }
                MusicUtils.addToQueue(fragment.getActivity(), checkedArray);
                mode.finish();
                handled = true;
                break;
            case 6:
                for (i = 0; i < count; i++) {
                    final long id = fragment.mAdapter.getItem(i).mSongId;
                    if (checked.get(i)) {
                        checkedValues.add(id);
                    }
                }
                checkedArray = new long[checkedValues.size()];

                for (i = 0; i < checkedValues.size(); i++) {
                    checkedArray[i] = checkedValues.get(i);
                }
                // Unlike the other cases, this one does not finish the mode, so the rows stay
                // checked while the dialog shows.
                CreateNewPlaylist.getInstance(checkedArray).show(
                        fragment.getFragmentManager(), "CreatePlaylist");
                handled = true;
                break;
            case 8:
                for (i = 0; i < count; i++) {
                    final long id = fragment.mAdapter.getItem(i).mSongId;
                    if (checked.get(i)) {
                        checkedValues.add(id);
                    }
                }
                checkedArray = new long[checkedValues.size()];

                for (i = 0; i < checkedValues.size(); i++) {
                    checkedArray[i] = checkedValues.get(i);
                }
                // The playlist target is read from the clicked item's intent as a long extra named
                // playlist, and defaults to 0 when that extra is missing.
                final long playlistId = item.getIntent().getLongExtra("playlist", 0);
                MusicUtils.addToPlaylist(fragment.getActivity(), checkedArray, playlistId);
                mode.finish();
                handled = true;
                break;
            case 10:
                final int selectedCount = fragment.mListView.getCheckedItemCount();
                final String songs = fragment.getResources().getString(R.string.songs);
                // The confirmation label is the checked count, a space and the songs string; 2
                // checked rows give "2 " followed by that string.
                final String confirm = selectedCount +" "+songs;
                for (i = 0; i < count; i++)
                {
                    final long id = fragment.mAdapter.getItem(i).mSongId;

                    if (checked.get(i))
                    {
                        checkedValues.add(id);
                    }
                }
                checkedArray = new long[checkedValues.size()];

                for (i = 0; i < checkedValues.size(); i++)
                {
                    checkedArray[i] = checkedValues.get(i);
                }
                // Showing the dialog does not wait for an answer; the mode is finished immediately
                // after.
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
        // The submenu is item id 4 in group 7, and makePlaylistMenu receives the same group value
        // for what it adds there.
        SubMenu sub = menu.addSubMenu(7, 4, 0, R.string.add_to_playlist);

        MusicUtils.makePlaylistMenu(fragment.getActivity(),
                7, sub, false);

        // Besides the submenu, these two entries with ids 2 and 10 are all this method adds.
        menu.add(7, 2, 0, fragment.getString(R.string.add_to_queue));
        menu.add(7, 10, 0, fragment.getString(R.string.delete_item));

        // Returning true lets the mode begin.
        return true;
    }

    @Override
    public final void onDestroyActionMode(final ActionMode mode) {        
    }

    @Override
    public final void onItemCheckedStateChanged(final ActionMode mode,
            final int position, final long id, final boolean checked) {

        // The count is recomputed from the list on every toggle, ignoring position and checked;
        // unchecking one of 4 rows sets the title to "3 " plus the songs string.
        final int selectCount = fragment.mListView.getCheckedItemCount();
        final String songs = fragment.getResources().getString(R.string.songs);
        final String selectionInfo = selectCount+" "+songs;
        mode.setTitle(selectionInfo);
    }

    @Override
    public final boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
        // Returning false signals that the menu was not changed on this call.
        return false;
    }
}
