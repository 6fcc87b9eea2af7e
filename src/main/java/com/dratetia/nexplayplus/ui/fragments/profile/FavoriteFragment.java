/*
 * Shows the favorite songs in a list and lets the user play, queue, add to playlists, delete or
 * unfavorite them. Songs arrive through loader callbacks that refill the adapter, or that set up
 * an empty view when nothing comes back. The same loader is restarted after a song is removed from
 * FavoritesStore, and whenever the host activity calls restartLoader through the music state
 * listener. The multi-select action mode collects the ids of checked rows in position order. The
 * context menu stores the chosen row in fields that onContextItemSelected reads later. Tapping a
 * row plays the whole favorites list, starting at that row.
 */
package com.dratetia.nexplayplus.ui.fragments.profile;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import android.widget.ListView;
import android.widget.TextView;

import com.dratetia.nexplayplus.MusicStateListener;
import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.adapters.PlaylistSongAdapter;
import com.dratetia.nexplayplus.loaders.FavoritesLoader;
import com.dratetia.nexplayplus.menu.CreateNewPlaylist;
import com.dratetia.nexplayplus.menu.DeleteDialog;
import com.dratetia.nexplayplus.model.Song;
import com.dratetia.nexplayplus.provider.FavoritesStore;
import com.dratetia.nexplayplus.recycler.RecycleHolder;
import com.dratetia.nexplayplus.ui.activities.BaseActivity;
import com.dratetia.nexplayplus.ui.activities.HomeActivity;
import com.dratetia.nexplayplus.utils.MusicUtils;
import com.dratetia.nexplayplus.utils.NavUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists favorite songs from a FavoritesLoader, with a multi-select action mode and a per-row
 * context menu. The list has no header row, so list position n is adapter item n.
 */
public class FavoriteFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<Song>>, AdapterView.OnItemClickListener,
        MusicStateListener {

    /**
     * Loader id inside this fragment's LoaderManager; initLoader and both restartLoader calls pass
     * it, so they all address the same FavoritesLoader.
     */
    private static final int LOADER = 0;
    /**
     * Group id put on every menu item this fragment adds, so onContextItemSelected can pass items
     * from other groups on to super.
     */
    private static final int GROUP_ID = 6;
    PlaylistSongAdapter mAdapter;
    ListView mListView;
    /**
     * These four fields hold the row chosen in onCreateContextMenu, because onContextItemSelected
     * only receives the MenuItem and must read the song from here.
     */
    private Song mSong;
    private long mSelectedId;
    private int mSelectedPosition;
    private String mArtistName;
    AbsListView.MultiChoiceModeListener mMultiChoiceModeListener;
    private ViewGroup mRootView;

    @Override
    public void onAttach(Activity activity) {
        // Registers this fragment with the host so restartLoader and onMetaChanged get called; the
        // cast means the host activity must be a BaseActivity, or attaching throws
        // ClassCastException.
        super.onAttach(activity);
        ((BaseActivity) activity).setMusicStateListenerListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built in onCreate rather than onCreateView, so it lives as long as the
        // fragment and is reattached to each newly created ListView.
        mAdapter = new PlaylistSongAdapter(getActivity(), R.layout.list_item_detail, 1);

        mMultiChoiceModeListener = new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                // Retitles the action bar on every check or uncheck, for example 3 checked rows
                // give "3 " followed by the cab_count string.
                int aantal = mListView.getCheckedItemCount();
                String selected = getResources().getString(R.string.cab_count);
                mode.setTitle(aantal + " " + selected);
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                 // Ids 6 and 8, which onActionItemClicked also handles, are not added in this
                 // method; they only appear if the submenu filled by makePlaylistMenu contains
                 // them.
                 SubMenu sub = menu.addSubMenu(GROUP_ID, 4, 0, R.string.add_to_playlist);
                 MusicUtils.makePlaylistMenu(getActivity(), GROUP_ID, sub, false);
                 menu.add(GROUP_ID, 2, 0, getString(R.string.add_to_queue));
                 menu.add(GROUP_ID, 10, 0, getString(R.string.context_menu_delete));
                 return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false means the menu built in onCreateActionMode is never changed
                // afterwards.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                switch(item.getItemId()) {
                    // delete button
                    case 10:
                        // The dialog title is read before the loop, from the live checked count;
                        // with 2 checked rows it reads "2 " plus the cab_count string.
                        int aantal = mListView.getCheckedItemCount();
                        String selected = getResources().getString(R.string.cab_count);
                        int listLenght = mListView.getCount();
                        SparseBooleanArray checked = mListView.getCheckedItemPositions();
                        ArrayList<Long> mList = new ArrayList<>();
                        // Walks every row and keeps the ids of checked ones in position order:
                        // with 4 rows and positions 1 and 3 checked, the list becomes [id of 1, id
                        // of 3]. A position missing from the SparseBooleanArray reads as false.
                        for (int teller = 0; teller < listLenght; teller++){
                            Song track = mAdapter.getItem(teller);
                            long trackId = track.mSongId;
                            if (checked.get(teller)) {
                                mList.add(trackId);
                            }
                        }
                        // Unboxes the ids into the long[] that DeleteDialog takes.
                        long[] listSelectionD = new long[mList.size()];
                        for (int i = 0; i < mList.size(); i++) {
                            listSelectionD[i] = mList.get(i);
                        }
                        DeleteDialog.newInstance(aantal + " " + selected, listSelectionD, null).show(getFragmentManager(), "DeleteDialog");
                        // Finishing the mode ends the action mode and clears the checked rows.
                        mode.finish();
                        return true;
                    // add to queue button
                    case 2:
                        // Same id collection as the delete case, but the ids go straight to the
                        // play queue.
                        int listLenghtA = mListView.getCount();
                        SparseBooleanArray checkedA = mListView.getCheckedItemPositions();
                        ArrayList<Long> mListA = new ArrayList<>();
                        for (int teller = 0; teller < listLenghtA; teller++){
                            Song track = mAdapter.getItem(teller);
                            long trackId = track.mSongId;
                            if (checkedA.get(teller)) {
                                mListA.add(trackId);
                            }
                        }
                        long[] listSelection = new long[mListA.size()];
                        for (int i = 0; i < mListA.size(); i++) {
                            listSelection[i] = mListA.get(i);
                        }
                        MusicUtils.addToQueue(getActivity(), listSelection);
                        mode.finish();
                        return true;
                    // create new playlist
                    case 6:
                        // Same collection again; the ids become the initial contents of the new
                        // playlist.
                        int listLenghtB = mListView.getCount();
                        SparseBooleanArray checkedB = mListView.getCheckedItemPositions();
                        ArrayList<Long> mListB = new ArrayList<>();
                        for (int teller = 0; teller < listLenghtB; teller++){
                            Song track = mAdapter.getItem(teller);
                            long trackId = track.mSongId;
                            if (checkedB.get(teller)) {
                                mListB.add(trackId);
                            }
                        }
                        long[] listSelectionNP = new long[mListB.size()];
                        for (int i = 0; i < mListB.size(); i++) {
                            listSelectionNP[i] = mListB.get(i);
                        }
                        // The action mode is not finished here, so the rows stay checked while the
                        // dialog is shown.
                        CreateNewPlaylist.getInstance(listSelectionNP).show(getFragmentManager(), "CreatePlaylist");
                        return true;
                    // add to playlist
                    case 8:
                        // Same collection again; the target playlist id comes from the menu item's
                        // intent.
                        int listLenghtC = mListView.getCount();
                        SparseBooleanArray checkedC = mListView.getCheckedItemPositions();
                        ArrayList<Long> mListC = new ArrayList<>();
                        for (int teller = 0; teller < listLenghtC; teller++){
                            Song track = mAdapter.getItem(teller);
                            long trackId = track.mSongId;
                            if (checkedC.get(teller)) {
                                mListC.add(trackId);
                            }
                        }
                        long[] listSelectionP = new long[mListC.size()];
                        for (int i = 0; i < mListC.size(); i++) {
                            listSelectionP[i] = mListC.get(i);
                        }
                        // If the intent has no "playlist" extra, this falls back to 0.
                        long mPlaylistId = item.getIntent().getLongExtra("playlist", 0);
                        MusicUtils.addToPlaylist(getActivity(), listSelectionP, mPlaylistId);
                        mode.finish();
                        return true;
                    default:
                        break;
                }

                // Returning false for any other id leaves the item unhandled, so the action mode
                // stays open.
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent drops the layout params of the root element.
        mRootView = (ViewGroup) inflater.inflate(R.layout.detail_list_base, null);
        // The root consumes every touch that no child handles, so touches do not fall through to
        // views behind this fragment.
        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent me) {
                return true;
            }
        });
        SharedPreferences mSharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The "holodark" preference picks the background here and the empty-view icon tint in
        // onLoadFinished; it defaults to the light theme.
        boolean darktheme = mSharedPref.getBoolean("holodark", false);
        if (darktheme){
            mRootView.setBackgroundColor(getActivity().getResources().getColor(R.color.blackish));
        }else{
            mRootView.setBackgroundColor(Color.WHITE);
        }
        // Paired with the reset in onDestroyView, so each view creation should be matched by one
        // destroy.
        HomeActivity.setPlaylistState(true, getString(R.string.playlist_favorites));
        mListView = (ListView) mRootView.findViewById(R.id.list_base);
        mListView.setAdapter(mAdapter);
        // Modal multiple choice starts mMultiChoiceModeListener's action mode when a row is
        // long-pressed.
        mListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        mListView.setMultiChoiceModeListener(mMultiChoiceModeListener);
        mListView.setRecyclerListener(new RecycleHolder());
        mListView.setOnCreateContextMenuListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setFastScrollEnabled(false);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        // Resets the state set in onCreateView, clearing the title to an empty string.
        HomeActivity.setPlaylistState(false, "");
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starting the loader here, after onCreateView, ensures that onLoadFinished finds
        // mRootView and mListView set. initLoader reuses an existing loader and its data instead
        // of querying again.
        setHasOptionsMenu(true);
        getLoaderManager().initLoader(LOADER, null, this);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // Position maps straight to the adapter item, so this row's song is cached for
        // onContextItemSelected.
        mSelectedPosition = info.position;
        mSong = mAdapter.getItem(mSelectedPosition);
        mSelectedId = mSong.mSongId;
        mArtistName = mSong.mArtistName;

        menu.add(GROUP_ID, 1, 0, getString(R.string.context_menu_play_selection));
        menu.add(GROUP_ID, 2, 0, getString(R.string.add_to_queue));
        menu.add(GROUP_ID, 3, 0, getString(R.string.play_next));
        SubMenu sub = menu.addSubMenu(GROUP_ID, 4, 0, R.string.add_to_playlist);
        MusicUtils.makePlaylistMenu(getActivity(), GROUP_ID, sub, false);
        menu.add(GROUP_ID, 9, 0, getString(R.string.context_menu_more_by_artist));
        menu.add(GROUP_ID, 13, 0, getString(R.string.context_menu_use_as_ringtone));
        menu.add(GROUP_ID, 14, 0, getString(R.string.remove_from_favorites));
        // Ids 6 and 8 handled below are not added in this method; they can only come from entries
        // placed in the submenu by makePlaylistMenu.
        menu.add(GROUP_ID, 10, 0, getString(R.string.context_menu_delete));
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        // only handle items from this fragment's menu group
        if (item.getGroupId() != GROUP_ID) {
            return super.onContextItemSelected(item);
        }
        // Starts true so every case that breaks reports the item as consumed; only the default
        // case asks super.
        boolean handled = true;
        switch (item.getItemId()) {
            case 1:
                // Plays a one-song list starting at index 0.
                MusicUtils.playAll(getActivity(), new long[]{mSelectedId}, 0, false);
                break;
            case 2:
                MusicUtils.addToQueue(getActivity(), new long[]{mSelectedId});
                break;
            case 3:
                MusicUtils.PlayNext(getActivity(), new long[]{mSelectedId});
                break;
            case 6:
                CreateNewPlaylist.getInstance(new long[]{mSelectedId}).show(getFragmentManager(), "CreatePlaylist");
                break;

            case 8:
                long mPlaylistId = item.getIntent().getLongExtra("playlist", 0);
                MusicUtils.addToPlaylist(getActivity(), new long[]{mSelectedId}, mPlaylistId);
                break;
            case 9:
                NavUtils.openArtistProfile(getActivity(), mArtistName);
                break;
            case 10:
                DeleteDialog.newInstance(mSong.mSongName, new long[]{mSelectedId}, null).show(getFragmentManager(), "DeleteDialog");
                break;
            case 13:
                MusicUtils.setRingtone(getActivity(),mSelectedId);
                break;
            case 14:
                // Removes the song from the favorites store, then reloads so the list drops that
                // row. The delete case does not reload the list here.
                FavoritesStore.getInstance(getActivity()).removeItem(mSelectedId);
                getLoaderManager().restartLoader(LOADER, null, this);
                break;
            default:
                handled = super.onContextItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A negative position is ignored before any query is made.
        if (position < 0) {
            return;
        }
        // Builds the play list from a new favorites cursor, not from the adapter. The tapped
        // position indexes into that array, so the cursor's row order must match the loader's
        // order for the tapped song to start.
        Cursor cursor = FavoritesLoader.makeFavoritesCursor(getActivity());
        long[] list = MusicUtils.getSongListForCursor(cursor);
        MusicUtils.playAll(getActivity(), list, position, false);
        SharedPreferences mSharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The "clickandgo" preference, default false, also opens the sliding player after playback
        // starts.
        boolean goToSongs = mSharedPref.getBoolean("clickandgo", false);
        if (goToSongs) HomeActivity.openSlider();
        // The cursor is closed only after its ids have been copied into the long[] by
        // getSongListForCursor.
        cursor.close();
    }

    @Override
    public Loader<List<Song>> onCreateLoader(int i, Bundle bundle) {
        // The id and bundle are ignored, because this fragment only ever runs one loader.
        return new FavoritesLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<List<Song>> listLoader, List<Song> songs) {
        // Clears the previous contents first so a reload does not append duplicates. When there
        // are no songs, the empty view is configured.
        mAdapter.unload();
        // An empty result leaves the adapter empty and installs the empty view. ListView shows
        // that view only while the adapter has no items, so a later non-empty load hides it
        // without undoing this setup.
        if (songs.isEmpty()) {
            View emptyContainer = mRootView.findViewById(R.id.emptyContainer);
            TextView emptyText = (TextView) mRootView.findViewById(R.id.empty);
            ImageView emptyImageView = (ImageView) mRootView.findViewById(R.id.emptyImg);
            Drawable emptyImg = getContext().getResources().getDrawable(R.drawable.ic_favorite_black_48dp);
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
            int imgColor = Color.BLACK;
            if (sp.getBoolean("holodark", false)) {
                imgColor = Color.WHITE;
            }
            // SRC_ATOP recolors the icon's opaque pixels black, or white under the dark theme, and
            // alpha 50 of 255 fades it.
            emptyImg.setColorFilter(new PorterDuffColorFilter(imgColor, PorterDuff.Mode.SRC_ATOP));
            emptyImg.setAlpha(50);
            emptyImageView.setBackground(emptyImg);
            emptyText.setText(getString(R.string.nothingness));
            mListView.setEmptyView(emptyContainer);
        } else {
            // setCount is called with the full list before the songs are added one by one in
            // loader order.
            mAdapter.setCount(songs);
            for (Song song : songs) {
                mAdapter.add(song);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<List<Song>> listLoader) {
        // Empties the adapter so the list holds nothing from the loader's old data once that data
        // is released.
        mAdapter.unload();
    }

    @Override
    public void restartLoader() {
        // Reloads the favorites whenever the host activity signals a change through the music
        // state listener.
        getLoaderManager().restartLoader(LOADER, null, this);
    }

    /**
     * Track changes need no update in this list; only restartLoader reloads it.
     */
    @Override
    public void onMetaChanged() {
    }



}
