/*
 * Runs the contextual action bar for multi-selecting albums in ArtistAlbumFragment's list, but
 * every action works on songs. MusicUtils.getSongListForAlbum expands each checked album into its
 * song ids, and the ids are flattened into one array. onCreateActionMode builds the menu and
 * onItemCheckedStateChanged sets the title to the checked album count. onActionItemClicked sends
 * the flattened ids to the queue, a new or existing playlist, or a delete dialog. Nothing is kept
 * between calls except the fragment reference.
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
import com.dratetia.nexplayplus.model.Album;
import com.dratetia.nexplayplus.utils.MusicUtils;

import java.util.ArrayList;
import java.util.List;

final class ArtistAlbumChoiceListener implements AbsListView.MultiChoiceModeListener {
    /**
     * Every callback reads mListView and mAdapter from this fragment, and the song lookups use its
     * activity.
     */
    final ArtistAlbumFragment artistAlbumFragment;

    ArtistAlbumChoiceListener(ArtistAlbumFragment fragment) {
        artistAlbumFragment = fragment;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Remains false when the clicked id matches no case, telling the framework the item was
        // not consumed.
        boolean handle = false;
        // Row count includes two header rows, so the loops start at position 2.
        int count = artistAlbumFragment.mListView.getCount();
        SparseBooleanArray checked = artistAlbumFragment.mListView.getCheckedItemPositions();
        // Holds one song-id array per checked album, in list order.
        List<long[]> selected = new ArrayList<>();
        // List positions are shifted by two header rows relative to the adapter
        switch (item.getItemId()) {
            case 2: {
                // List position i maps to adapter index i - 2. Each album's song list is queried
                // before the check test, so a lookup runs for every album row, checked or not.
                for (int i = 2; i < count; i++) {
                    Album album = artistAlbumFragment.mAdapter.getItem(i - 2);
                    long[] albumSongs = MusicUtils.getSongListForAlbum(artistAlbumFragment.getActivity(), album.mAlbumId);
                    if (checked.get(i)) {
                        selected.add(albumSongs);
                    }
                }
                List<Long> items = new ArrayList<>();
                // Flattens the per-album arrays. For example, a 3-song album at position 2 and a
                // 2-song album at position 4, both checked, give 5 ids with the first album's
                // songs first. Ids are not de-duplicated.
                for (int i = 0; i < selected.size(); i++) {
                    long[] albumSongs = selected.get(i);
                    for (long songId : albumSongs) {
                        items.add(songId);
                    }
                }
                // Copies the boxed ids into the primitive array MusicUtils.addToQueue takes; no
                // checked albums gives a zero-length array.
                long[] data = new long[items.size()];
                for (int i = 0; i < items.size(); i++) {
                    data[i] = items.get(i);
                }
                MusicUtils.addToQueue(artistAlbumFragment.getActivity(), data);
                // Closes selection mode once the songs are queued.
                mode.finish();
                handle = true;
                break;
            }
            case 6: {
                for (int i = 2; i < count; i++) {
                    Album album = artistAlbumFragment.mAdapter.getItem(i - 2);
                    long[] albumSongs = MusicUtils.getSongListForAlbum(artistAlbumFragment.getActivity(), album.mAlbumId);
                    if (checked.get(i)) {
                        selected.add(albumSongs);
                    }
                }
                List<Long> items = new ArrayList<>();
                for (int i = 0; i < selected.size(); i++) {
                    long[] albumSongs = selected.get(i);
                    for (long songId : albumSongs) {
                        items.add(songId);
                    }
                }
                long[] data = new long[items.size()];
                for (int i = 0; i < items.size(); i++) {
                    data[i] = items.get(i);
                }
                CreateNewPlaylist.getInstance(data).show(artistAlbumFragment.getFragmentManager(), "CreatePlaylist");
                // Unlike the matching branch in the song listeners, this one also closes selection
                // mode after showing the dialog.
                mode.finish();
                handle = true;
                break;
            }
            case 8: {
                for (int i = 2; i < count; i++) {
                    Album album = artistAlbumFragment.mAdapter.getItem(i - 2);
                    long[] albumSongs = MusicUtils.getSongListForAlbum(artistAlbumFragment.getActivity(), album.mAlbumId);
                    if (checked.get(i)) {
                        selected.add(albumSongs);
                    }
                }
                List<Long> items = new ArrayList<>();
                for (int i = 0; i < selected.size(); i++) {
                    long[] albumSongs = selected.get(i);
                    for (long songId : albumSongs) {
                        items.add(songId);
                    }
                }
                long[] data = new long[items.size()];
                for (int i = 0; i < items.size(); i++) {
                    data[i] = items.get(i);
                }
                // The playlist to append to comes from the clicked menu item's intent extra, or 0
                // when that extra is missing.
                long playlist = item.getIntent().getLongExtra("playlist", 0);
                MusicUtils.addToPlaylist(artistAlbumFragment.getActivity(), data, playlist);
                mode.finish();
                handle = true;
                break;
            }
            case 10: {
                for (int i = 2; i < count; i++) {
                    Album album = artistAlbumFragment.mAdapter.getItem(i - 2);
                    long[] albumSongs = MusicUtils.getSongListForAlbum(artistAlbumFragment.getActivity(), album.mAlbumId);
                    if (checked.get(i)) {
                        selected.add(albumSongs);
                    }
                }
                List<Long> items = new ArrayList<>();
                for (int i = 0; i < selected.size(); i++) {
                    long[] albumSongs = selected.get(i);
                    for (long songId : albumSongs) {
                        items.add(songId);
                    }
                }
                long[] data = new long[items.size()];
                for (int i = 0; i < items.size(); i++) {
                    data[i] = items.get(i);
                }
                String delete = artistAlbumFragment.getResources().getString(R.string.songs);
                // This title counts songs, not albums: in the example above it reads "5 " plus the
                // songs string, while the bar title showed two albums.
                DeleteDialog.newInstance(items.size() + " " + delete, data, null).show(artistAlbumFragment.getFragmentManager(), "DeleteDialog");
                mode.finish();
                handle = true;
                break;
            }
        }
        return handle;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Builds the same menu as the song listeners, but under group 10; the playlist submenu
        // keeps item id 4.
        SubMenu playlist = menu.addSubMenu(10, 4, 0, R.string.add_playlist);
        MusicUtils.makePlaylistMenu(artistAlbumFragment.getActivity(), 10, playlist, false);
        menu.add(10, 2, 0, artistAlbumFragment.getString(R.string.add_to_queue));
        menu.add(10, 10, 0, artistAlbumFragment.getString(R.string.delete_item));
        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {

    }

    @Override
    public final void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        int count = artistAlbumFragment.mListView.getCheckedItemCount();
        // Counts checked album rows and labels them with the albums_count string, e.g. "2 " plus
        // that string.
        String title = artistAlbumFragment.getResources().getString(R.string.albums_count);
        mode.setTitle(count + " " + title);
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returns false because nothing in the menu changes after creation.
        return false;
    }
}
