/*
 * Shows the songs of one playlist in a drag-sortable list and keeps the list and the stored
 * playlist in step when the user reorders, removes, queues or deletes songs. The adapter is built
 * once in onCreate, and onCreateView attaches it to the list along with every list callback.
 * onActivityCreated reads the playlist id from the arguments before it starts the loader, because
 * onCreateLoader builds the loader from that field. Each edit changes the adapter at once and then
 * writes the change to the media store. Removals also restart the loader, and onLoadFinished
 * clears the adapter before refilling it, so the rows end up matching what is stored.
 */
package com.dratetia.nexplayplus.ui.fragments.profile;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.adapters.PlaylistSongAdapter;
import com.dratetia.nexplayplus.adapters.ProfileSongAdapter;
import com.dratetia.nexplayplus.dragdrop.DragSortListView;
import com.dratetia.nexplayplus.loaders.PlaylistSongLoader;
import com.dratetia.nexplayplus.menu.CreateNewPlaylist;
import com.dratetia.nexplayplus.menu.DeleteDialog;
import com.dratetia.nexplayplus.model.Song;
import com.dratetia.nexplayplus.provider.FavoritesStore;
import com.dratetia.nexplayplus.recycler.RecycleHolder;
import com.dratetia.nexplayplus.ui.activities.HomeActivity;
import com.dratetia.nexplayplus.utils.MusicUtils;
import com.dratetia.nexplayplus.utils.NavUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Playlist detail page with drag and drop reordering
 */
public class PlaylistSongFragment extends Fragment implements
        LoaderManager.LoaderCallbacks<List<Song>>, AdapterView.OnItemClickListener,
        DragSortListView.DropListener, DragSortListView.RemoveListener, DragSortListView.DragScrollProfile,
        DeleteDialog.DeleteDialogCallback {

    /**
     * Every menu item this fragment adds carries this group id, so onContextItemSelected handles
     * only these items and passes any others to the superclass.
     */
    private static final int GROUP_ID = 8;
    /**
     * Loader id shared by initLoader and every restartLoader call, so a restart replaces the same
     * loader rather than adding a second one.
     */
    private static final int LOADER = 0;
    /**
     * Left package-private so the anonymous multi-choice listener below can read the list and the
     * adapter.
     */
    DragSortListView mListView;
    private String mArtistName, mAlbumName, mSongName;
    /**
     * onCreateContextMenu sets this, and onContextItemSelected reads it later, so each context
     * action applies to the row that was long-pressed last.
     */
    private long mSelectedId;
    PlaylistSongAdapter mAdapter;
    /**
     * Holds zero until onActivityCreated copies the "id" argument into it; the loader, the
     * removals and the reorder all read it from here.
     */
    private long mPlaylistId;
    /**
     * Written by onCreateContextMenu, remove and drop, so it always refers to the row of whichever
     * of these ran last.
     */
    private Song mSong;
    private int mSelectedPosition;
    /**
     * Kept so onLoadFinished can find the empty-state views after the view has been created.
     */
    private ViewGroup rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than in onCreateView, so the same adapter and its rows are
        // reattached when the view is rebuilt.
        mAdapter = new PlaylistSongAdapter(getActivity(), R.layout.playlist_edit_track_list_item, 1);
        mAdapter.isPlaylist = true;
    }

    /**
     * Drives the contextual action bar that appears while rows are checked in multiple-choice
     * mode.
     */
    AbsListView.MultiChoiceModeListener mMultiChoiceModeListener = new AbsListView.MultiChoiceModeListener(){
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the action mode that the menu built in onCreateActionMode
            // needs no update.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {

        }
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Only ids 2 and 10 are added directly here; the 6 and 8 cases handled below expect
            // the ids of items inside the submenu that makePlaylistMenu fills.
            SubMenu sub = menu.addSubMenu(GROUP_ID, 4, 0, R.string.add_to_playlist);
            MusicUtils.makePlaylistMenu(getActivity(), GROUP_ID, sub, false);
            menu.add(GROUP_ID, 2, 0, getString(R.string.add_to_queue));
            menu.add(GROUP_ID, 10, 0, getString(R.string.context_menu_delete));
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // The list has no header row, so list position n is adapter item n. For example,
            // checking rows 2 and 5 of an 8-row list queues those two songs in list order.
            int listLenght = mListView.getCount();
            // This starting value is never read, because each case resets the counter to 0 in its
            // loop.
            int teller = 1;
            // Every case reads the checked positions before mode.finish runs, because finishing
            // the action mode clears the checks.
            SparseBooleanArray checked = mListView.getCheckedItemPositions();
            boolean handled = false;
            ArrayList<Long> mList = new ArrayList<Long>();
            switch(item.getItemId()) {
                case 2:
                    // Walks every row and keeps the ids of the checked rows, in list order; the
                    // same loop is repeated in each case.
                    for (teller = 0; teller < listLenght; teller++) {
                        final Song track = mAdapter.getItem(teller);
                        long trackId = track.mSongId;
                        if (checked.get(teller)) {
                            mList.add(trackId);
                        }
                    }
                    // Copies the boxed list into the primitive long[] that the MusicUtils and
                    // dialog calls take.
                    long[] listSelection = new long[mList.size()];
                    for (int i = 0; i < mList.size(); i++){
                        listSelection[i] = mList.get(i);
                    }
                    MusicUtils.addToQueue(getActivity(),listSelection);
                    mode.finish();
                    handled = true;
                    break;
                case 6:
                    for (teller = 0; teller < listLenght; teller++) {
                        final Song track = mAdapter.getItem(teller);
                        long trackId = track.mSongId;
                        if (checked.get(teller)) {
                            mList.add(trackId);
                        }
                    }
                    long[] listSelectionNP = new long[mList.size()];
                    for (int i = 0; i < mList.size(); i++){
                        listSelectionNP[i] = mList.get(i);
                    }
                    // Unlike the other cases, this one does not finish the action mode, so the
                    // rows stay checked while the dialog is open.
                    CreateNewPlaylist.getInstance(listSelectionNP).show(getFragmentManager(), "CreatePlaylist");
                    handled = true;
                    break;
                case 8:
                    for (teller = 0; teller < listLenght; teller++) {
                        final Song track = mAdapter.getItem(teller);
                        long trackId = track.mSongId;
                        if (checked.get(teller)) {
                            mList.add(trackId);
                        }
                    }
                    long[] listSelectionP = new long[mList.size()];
                    for (int i = 0; i < mList.size(); i++){
                        listSelectionP[i] = mList.get(i);
                    }
                    // This local shadows the field, so songs go to the playlist chosen in the
                    // menu, not this page's playlist. A missing extra gives 0.
                    long mPlaylistId = item.getIntent().getLongExtra("playlist", 0);
                    MusicUtils.addToPlaylist(getActivity(), listSelectionP, mPlaylistId);
                    mode.finish();
                    handled = true;
                    break;
                case 10:
                    // The count is taken before the mode finishes, so the dialog title shows, say,
                    // "3 " followed by the cab_count string for three checked rows.
                    final int aantal = mListView.getCheckedItemCount();
                    String selected = getResources().getString(R.string.cab_count);
                    for (teller = 0; teller < listLenght; teller++) {
                        final Song track = mAdapter.getItem(teller);
                        long trackId = track.mSongId;
                        if (checked.get(teller)) {
                            mList.add(trackId);
                        }
                    }
                    long[] listSelectionD = new long[mList.size()];
                    for (int i = 0; i < mList.size(); i++){
                        listSelectionD[i] = mList.get(i);
                    }
                    // This fragment implements DeleteDialogCallback, and its onDelete restarts the
                    // loader so the rows are read again after a delete.
                    DeleteDialog.newInstance(aantal + " " + selected, listSelectionD, null).show(getFragmentManager(), "DeleteDialog");
                    mode.finish();
                    handled = true;
                    break;
            }
            // Returning false for an id not handled above leaves the click to the system.
            return handled;
        }

        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {

            // Runs on every check or uncheck, so the title always shows the current count, for
            // example "2 " plus the cab_count string.
            final int aantal = mListView.getCheckedItemCount();
            String selected = getResources().getString(R.string.cab_count);
            mode.setTitle(aantal + " " + selected);
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params are not resolved against the
        // container.
        rootView = (ViewGroup) inflater.inflate(R.layout.detail_list_base, null);
        // Returning true consumes any touch the list does not handle, so it stops at this page
        // instead of falling through to views drawn underneath.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent me) {
                // Intercept OnTouch inputs here
                return true;
            }
        });
        
        mListView = (DragSortListView) rootView.findViewById(R.id.list_base);
        // The "holodark" preference picks a dark or white background; it defaults to white when
        // the preference is unset.
        boolean holo = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("holodark", false);
        if (holo) {
            rootView.setBackgroundColor(getActivity().getResources().getColor(R.color.blackish));
        } else {
            rootView.setBackgroundColor(Color.WHITE);
        }
        // Sets the activity's playlist state with the playlist name; onDestroyView resets it with
        // false and an empty name.
        HomeActivity.setPlaylistState(true, getArguments().getString("name"));
        mListView.setAdapter(mAdapter);
        // In modal multiple-choice mode, checking a row starts the action mode served by
        // mMultiChoiceModeListener.
        mListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        mListView.setMultiChoiceModeListener(mMultiChoiceModeListener);
        mListView.setRecyclerListener(new RecycleHolder());
        mListView.setOnCreateContextMenuListener(this);
        mListView.setOnItemClickListener(this);
        // The drag-sort list calls drop, remove and getSpeed on this fragment while the user drags
        // rows.
        mListView.setDropListener(this);
        mListView.setRemoveListener(this);
        mListView.setDragScrollProfile(this);

        mListView.setVerticalScrollBarEnabled(false);
        mListView.setFastScrollEnabled(false);
        return rootView;
    }


    @Override
    public void onDestroyView() {
        // Clears the playlist state before the view goes away, so the activity no longer shows
        // this page's name.
        HomeActivity.setPlaylistState(false, "");
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        final Bundle arguments = getArguments();
        if (arguments != null) {
            mPlaylistId = arguments.getLong("id");
            // The playlist id goes to the adapter class before the loader starts, so the adapter
            // has it when the first rows arrive.
            PlaylistSongAdapter.setArgs(mPlaylistId);
            // initLoader reuses an existing loader with the same id, for example after a
            // configuration change, instead of loading again.
            getLoaderManager().initLoader(LOADER, arguments, this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copies the arguments into the saved state, so keys such as "id" and "name" come back in
        // the restored bundle.
        outState.putAll(getArguments() != null ? getArguments() : new Bundle());
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The menu is registered on an AdapterView, so the info is an AdapterContextMenuInfo that
        // carries the pressed row's position.
        final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // The song's id and names are saved in fields because onContextItemSelected runs later and
        // gets no position.
        mSelectedPosition = info.position;
        mSong = mAdapter.getItem(mSelectedPosition);
        mSelectedId = mSong.mSongId;
        mSongName = mSong.mSongName;
        mAlbumName = mSong.mAlbumName;
        mArtistName = mSong.mArtistName;
        menu.add(GROUP_ID, 1, 0, getString(R.string.context_menu_play_selection));
        menu.add(GROUP_ID, 2, 0, getString(R.string.add_to_queue));
        menu.add(GROUP_ID, 3, 0, getString(R.string.play_next));
        SubMenu sub = menu.addSubMenu(GROUP_ID, 4, 0, R.string.add_to_playlist);
        MusicUtils.makePlaylistMenu(getActivity(), GROUP_ID, sub, true);
        menu.add(GROUP_ID, 9, 0, getString(R.string.context_menu_more_by_artist));
        menu.add(GROUP_ID, 13, 0, getString(R.string.context_menu_use_as_ringtone));
        menu.add(GROUP_ID, 18, 0, getString(R.string.context_menu_edit_tags));
        menu.add(GROUP_ID, 15, 0, getString(R.string.context_menu_remove_from_playlist));
        menu.add(GROUP_ID, 10, 0, getString(R.string.context_menu_delete));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled;
        // Items from other groups, for example another fragment's context menu, go straight to the
        // superclass.
        if (item.getGroupId() == GROUP_ID) {
            switch (item.getItemId()) {
                case 1:
                    MusicUtils.playAll(getActivity(), new long[]{ mSelectedId }, 0, false);
                    handled = true;
                    break;
                case 2:
                    MusicUtils.addToQueue(getActivity(), new long[]{ mSelectedId });
                    handled = true;
                    break;
                case 3:
                    MusicUtils.PlayNext(getActivity(), new long[]{ mSelectedId });
                    handled = true;
                    break;
                // Id 5 is not added in onCreateContextMenu; it can only arrive from an item with
                // that id inside the playlist submenu.
                case 5:
                    FavoritesStore.getInstance(getActivity()).addSongId(mSelectedId, mSongName, mAlbumName, mArtistName);
                    handled = true;
                    break;
                case 6:
                    CreateNewPlaylist.getInstance(new long[] { mSelectedId }).show(getFragmentManager(), "CreatePlaylist");
                    handled = true;
                    break;
                case 8:
                    long playlistId = item.getIntent().getLongExtra("playlist", 0);
                    MusicUtils.addToPlaylist(getActivity(), new long[]{ mSelectedId }, playlistId);
                    handled = true;
                    break;
                case 9:
                    NavUtils.openArtistProfile(getActivity(), mArtistName);
                    handled = true;
                    break;
                case 10:
                    DeleteDialog.newInstance(mSong.mSongName, new long[] { mSelectedId }, null).show(getFragmentManager(), "DeleteDialog");
                    handled = true;
                    break;
                case 13:
                    MusicUtils.setRingtone(getActivity(), mSelectedId);
                    handled = true;
                    break;
                case 15:

                    // The row is removed from the adapter first for immediate feedback. The stored
                    // playlist is then updated and the loader restarted, so the list is rebuilt
                    // from storage.
                    mAdapter.remove(mSong);
                    mAdapter.notifyDataSetChanged();
                    MusicUtils.removeFromPlaylist(getActivity(),mSong.mSongId, mPlaylistId);
                    getLoaderManager().restartLoader(LOADER, null, this);
                    handled = true;
                    break;
                case 18:
                    NavUtils.openTagEditor(getActivity(), mSelectedId);
                    handled = true;
                    break;
                default:
                    handled = super.onContextItemSelected(item);
                    break;
            }
        } else {
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter position is used unchanged as
        // the start index into the cursor's song list.
        if (position >= 0) {
            // A fresh cursor is queried on each click. It is closed once its ids have been copied
            // into the array.
            Cursor cursor = PlaylistSongLoader.makePlaylistSongCursor(getActivity(),getArguments().getLong("id"));
            long[] list = MusicUtils.getSongListForCursor(cursor);
            // Play the selected song
            MusicUtils.playAll(getActivity(), list, position, false);
            // When the "clickandgo" preference is on, the slider is opened right after playback
            // starts.
            boolean clickandgo = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("clickandgo", false);
            if (clickandgo)
                HomeActivity.openSlider();
            cursor.close();
        }
    }

    @Override
    public Loader<List<Song>> onCreateLoader(int id, Bundle args) {
        // Reads the field rather than args, so the restartLoader calls that pass null args still
        // load the same playlist.
        return new PlaylistSongLoader(getActivity(), mPlaylistId);
    }

    @Override
    public void onLoadFinished(Loader<List<Song>> loader, List<Song> data) {
        // Tints the note icon white on the dark theme and black otherwise, then draws it at alpha
        // 50 of 255 behind the empty text. Cleared first, so each reload replaces the rows instead
        // of appending to them.
        mAdapter.unload();
        // For an empty result, the adapter stays empty after unload and the list shows the empty
        // container instead.
        if (data.isEmpty()) {
            View emptyContainer = rootView.findViewById(R.id.emptyContainer);
            TextView emptyText = (TextView) rootView.findViewById(R.id.empty);
            ImageView emptyImg = (ImageView) rootView.findViewById(R.id.emptyImg);

            Drawable img = getContext().getResources().getDrawable( R.drawable.ic_music_note_black_48dp);

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            boolean holo = prefs.getBoolean("holodark", false);
            int color = holo ? Color.WHITE : Color.BLACK;

            img.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
            img.setAlpha(50);
            emptyImg.setBackground(img);
            emptyText.setText(getString(R.string.nothingness));

            mListView.setEmptyView(emptyContainer);
        }
        else {
            mAdapter.setCount(data);
            for( Song song : data) {
                mAdapter.add( song);
            }
        }
    }


    /**
     * Clears the rows so the adapter holds no data from a loader that has been released.
     */
    @Override
    public void onLoaderReset(Loader<List<Song>> loader) {

        mAdapter.unload();
    }

    @Override
    public void onDelete(long[] id) {
        // Restarts the loader so deleted songs drop out of the list once they have been reloaded.
        getLoaderManager().restartLoader(LOADER, null, this);
    }


    /**
     * Above 0.8 the speed is the row count divided by 0.001, so 50 rows give 50000. Otherwise it
     * is 10 times w, so w = 0.5 gives 5. The t argument is not used.
     */
    @Override
    public float getSpeed(float w, long t) {
        if (w > 0.8f) {
            // Traverse all views in a millisecond
            return ((float) mAdapter.getCount()) / 0.001f;
        } else {
            return 10.0f * w;
        }
    }

    @Override
    public void remove(int which) {

        // Looks up the song before removing it, because the position no longer points to it
        // afterwards.
        mSong = mAdapter.getItem(which);
        mAdapter.remove(mSong);
        mAdapter.notifyDataSetChanged();
        // The adapter has already changed here; restarting the loader then reloads the playlist
        // from storage.
        MusicUtils.slideFromPlaylist(getActivity(),mSong.mSongId,mPlaylistId);
        getLoaderManager().restartLoader(LOADER, null, this);
    }

    @Override
    public void drop(int from, int to) {
        // A drop in place changes no data. The refresh only snaps the dragged row back.
        if (from == to){
            mAdapter.notifyDataSetChanged();
        }
        else {

            // The positions are used as they are, because the list has no header row to offset
            // them.
            int realFrom = from;
            int realTo = to;
            // For drop(1, 4), the song at 1 is taken out, the rows after it shift up, and it is
            // put back at 4. moveItem then gets the same pair, so the stored order matches the
            // adapter.
            mSong = mAdapter.getItem(realFrom);
            mAdapter.remove(mSong);
            mAdapter.insert(mSong, realTo);
            mAdapter.notifyDataSetChanged();
            MediaStore.Audio.Playlists.Members.moveItem(getActivity().getContentResolver(), mPlaylistId, realFrom, realTo);
        }
    }


}
