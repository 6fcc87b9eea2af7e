/*
 * Drives the contextual action mode for multiple selection in SuggestionFragment's list of
 * suggested albums. On start it builds an add-to-playlist submenu plus add-to-queue and delete
 * items, and each check change retitles the mode with the checked count. On an action it looks up
 * the song ids of each checked album through MusicUtils and flattens them into one long array in
 * list order. That array goes to the queue, an existing playlist, the new-playlist dialog or the
 * delete dialog, and the mode is finished. Only the fragment's listView and adapter hold the state
 * it reads.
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

//推荐
final class SuggestionMultiChoiceListener implements AbsListView.MultiChoiceModeListener {
    /**
     * Owning fragment; its listView reports count and checked positions, and its adapter returns
     * the Album at a position.
     */
    final SuggestionFragment fragment;

    SuggestionMultiChoiceListener(SuggestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Left false for any id no case handles, so the click counts as unhandled and the mode is
        // not finished.
        boolean clicked = false;
        int matches = fragment.listView.getCount();
        // Unchecked positions are absent from this SparseBooleanArray and read as false.
        SparseBooleanArray checked = fragment.listView.getCheckedItemPositions();
        // Collects one song id array per checked album; each click runs a single case, so the list
        // starts empty for it.
        ArrayList<long[]> longlist = new ArrayList<>();
        // Ids 2 and 10 are added in onCreateActionMode; 6 and 8 are not added there directly and
        // are handled alongside them.
        switch (item.getItemId()) {
            case 2: // add to queue

                // Positions are visited in list order, so the queue receives albums in the order
                // shown, each album's songs kept together.
                for (int i = 0; i < matches; i++) {
                    Album album = fragment.adapter.getItem(i);
                    long[] listy = MusicUtils.getSongListForAlbum(fragment.getActivity(), album.mAlbumId);
                    if (checked.get(i))
                        longlist.add(listy);
                }
                ArrayList<Long> longlistfix6 = new ArrayList<>();
                // Flattening keeps order and duplicates: {1, 2} and {2} become 1, 2, 2.
                for (int i = 0; i < longlist.size(); i++) {
                    for (long songId : longlist.get(i)) {
                        longlistfix6.add(songId);
                    }
                }
                // Converts to the primitive long[] MusicUtils.addToQueue expects; an empty
                // selection yields an empty array, which is still passed.
                long[] longtest6 = new long[longlistfix6.size()];
                for (int j = 0; j < longlistfix6.size(); j++) {
                    longtest6[j] = longlistfix6.get(j);
                }
                MusicUtils.addToQueue(fragment.getActivity(), longtest6);
                // Finishing the mode also clears the list's checked items.
                mode.finish();
                clicked = true;
                break;
            case 6: // new playlist

                for (int i = 0; i < matches; i++) {
                    Album album = fragment.adapter.getItem(i);
                    long[] listy = MusicUtils.getSongListForAlbum(fragment.getActivity(), album.mAlbumId);
                    if (checked.get(i))
                        longlist.add(listy);
                }
                ArrayList<Long> longlistfix3 = new ArrayList<>();
                for (int i = 0; i < longlist.size(); i++) {
                    for (long songId : longlist.get(i)) {
                        longlistfix3.add(songId);
                    }
                }
                long[] longtest3 = new long[longlistfix3.size()];
                for (int j = 0; j < longlistfix3.size(); j++) {
                    longtest3[j] = longlistfix3.get(j);
                }

                // Shows the new-playlist dialog under the tag "CreatePlaylist"; the dialog
                // outlives the action mode that is finished next.
                CreateNewPlaylist.getInstance(longtest3).show(fragment.getFragmentManager(), "CreatePlaylist");
                mode.finish();
                clicked = true;
                break;
            case 8: // existing playlist

                for (int i = 0; i < matches; i++) {
                    Album album = fragment.adapter.getItem(i);
                    long[] listy = MusicUtils.getSongListForAlbum(fragment.getActivity(), album.mAlbumId);
                    if (checked.get(i))
                        longlist.add(listy);
                }
                ArrayList<Long> longlistfix8 = new ArrayList<>();
                for (int i = 0; i < longlist.size(); i++) {
                    for (long songId : longlist.get(i)) {
                        longlistfix8.add(songId);
                    }
                }
                long[] longtest8 = new long[longlistfix8.size()];
                for (int j = 0; j < longlistfix8.size(); j++) {
                    longtest8[j] = longlistfix8.get(j);
                }

                // Reads the playlist id from the "playlist" extra of the clicked item's intent,
                // with 0 when absent.
                long playlistid = item.getIntent().getLongExtra("playlist", 0);

                MusicUtils.addToPlaylist(fragment.getActivity(), longtest8, playlistid);

                mode.finish();
                clicked = true;
                break;
            case 10: // delete

                for (int i = 0; i < matches; i++) {
                    Album album = fragment.adapter.getItem(i);
                    long[] listy = MusicUtils.getSongListForAlbum(fragment.getActivity(), album.mAlbumId);
                    if (checked.get(i))
                        longlist.add(listy);
                }
                ArrayList<Long> longlistfix2 = new ArrayList<>();
                for (int i = 0; i < longlist.size(); i++) {
                    for (long songId : longlist.get(i)) {
                        longlistfix2.add(songId);
                    }
                }
                long[] longtest2 = new long[longlistfix2.size()];
                for (int j = 0; j < longlistfix2.size(); j++) {
                    longtest2[j] = longlistfix2.get(j);
                }

                String desc = fragment.getResources().getString(R.string.songs);
                // The label joins the id count with the songs string, e.g. 5 ids give "5 " and
                // that string; deletion itself is left to the dialog.
                DeleteDialog dialogFrag = DeleteDialog.newInstance(longlistfix2.size() + " " + desc, longtest2, null);
                dialogFrag.show(fragment.getFragmentManager(), "DeleteDialog");
                mode.finish();
                clicked = true;
                break;
        }
        return clicked;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Submenu id 4 in group 3 carries the playlist choices, filled by makePlaylistMenu in the
        // same group.
        SubMenu sub = menu.addSubMenu(3, 4, 0, R.string.add_to_playlist);
        MusicUtils.makePlaylistMenu(fragment.getActivity(), 3, sub, false);
        // Ids 2 and 10 here are the ones the queue and delete cases switch on.
        menu.add(3, 2, 0, fragment.getString(R.string.add_to_queue));
        menu.add(3, 10, 0, fragment.getString(R.string.delete_item));
        // Returning true lets the mode start.
        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
    }

    @Override
    public final void onItemCheckedStateChanged(ActionMode mode, int position,
                                                long id, boolean checked) {

        // Read fresh from the list on each change, so the title tracks every check and uncheck.
        final int checkedCount = fragment.listView.getCheckedItemCount();

        final String desc = fragment.getResources().getString(R.string.songs);
        // Three checked rows give a title of "3 " followed by the songs string.
        mode.setTitle(checkedCount + " " + desc);
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false reports the menu as unchanged after onCreateActionMode built it.
        return false;
    }
}
