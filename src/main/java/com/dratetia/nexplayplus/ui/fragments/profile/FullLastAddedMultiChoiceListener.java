/*
 * Drives the contextual action mode for multi-selecting songs in the fragment's list.
 * onCreateActionMode builds the menu, onItemCheckedStateChanged keeps the title at the checked
 * count, and onActionItemClicked turns a menu id into an action. Each action walks all list
 * positions, keeps the song ids of checked rows in position order, copies them into a long array
 * and passes it to MusicUtils, CreateNewPlaylist or DeleteDialog.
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

final class FullLastAddedMultiChoiceListener implements AbsListView.MultiChoiceModeListener {

    /**
     * Host fragment, read on every callback: its mListView gives checked positions and counts, and
     * its mAdapter gives the song ids.
     */
    final FullLastAddedFragment fragment;

    FullLastAddedMultiChoiceListener(FullLastAddedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
        // Checked positions index mAdapter directly, so mAdapter must hold an item for every
        // position below mListView's count, in the same order.
        final int count = fragment.mListView.getCount();
        final SparseBooleanArray checked = fragment.mListView.getCheckedItemPositions();
        // Filled in ascending position order; with positions 1 and 3 of 5 checked, it holds item
        // 1's id, then item 3's.
        final List<Long> checkedValues = new ArrayList<Long>();
        long[] checkedArray;

        int i;
        // Stays false for any id that no case matches, so that click is reported as not handled.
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
                // Sized to exactly the gathered ids, so it is empty, not null, when nothing is
                // checked.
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
                // This case shows the dialog without calling mode.finish(), so the selection stays
                // active behind it.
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
                // The target playlist comes from a long extra named playlist on the clicked item's
                // intent; 0 is used if that extra is absent.
                final long playlistId = item.getIntent().getLongExtra("playlist", 0);
                MusicUtils.addToPlaylist(fragment.getActivity(), checkedArray, playlistId);
                mode.finish();
                handled = true;
                break;
            case 10:
                final int selectedCount = fragment.mListView.getCheckedItemCount();
                final String songs = fragment.getResources().getString(R.string.songs);
                // The label is the list's checked count, a space and the songs string: 3 checked
                // rows give "3 " followed by that string.
                final String confirm = selectedCount +" "+songs;
                fragment.reload();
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
                // This only shows the dialog; the action mode ends on the next line, before the
                // user answers it.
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
        // The submenu takes item id 4 in group 4, and makePlaylistMenu gets the same group value
        // for the entries it puts in it.
        SubMenu sub = menu.addSubMenu(4, 4, 0, R.string.add_to_playlist);

        MusicUtils.makePlaylistMenu(fragment.getActivity(),
                4, sub, false);

        // Apart from the submenu, ids 2 and 10 are the only items added here.
        menu.add(4, 2, 0, fragment.getString(R.string.add_to_queue));
        menu.add(4, 10, 0, fragment.getString(R.string.delete_item));

        // Returning true lets the action mode start.
        return true;
    }

    @Override
    public final void onDestroyActionMode(final ActionMode mode) {        
    }

    @Override
    public final void onItemCheckedStateChanged(final ActionMode mode,
            final int position, final long id, final boolean checked) {

        // The count is taken from the list on every toggle, so position and checked are not used;
        // a third checked row makes the title "3 " plus the songs string.
        final int selectCount = fragment.mListView.getCheckedItemCount();
        final String songs = fragment.getResources().getString(R.string.songs);
        final String selectionInfo = selectCount+" "+songs;
        mode.setTitle(selectionInfo);
    }

    @Override
    public final boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
        // Returning false reports no menu change, so the items from onCreateActionMode stay as
        // built.
        return false;
    }
}
