/*
 * Shows albums in a GridView filled by AlbumLoader through the LoaderManager under id 0. The item
 * layout and column count come from the "album_layout" preference, orientation, tablet size and
 * the "gridnum" flag. A long press stores the album and its song ids and builds a group-3 context
 * menu, and onContextItemSelected then acts on those stored values, so the menu must be built
 * first. Scrolling pauses the adapter's disk-cache loading. On API 19 the fast-scroll bar stays
 * visible until a task runs one second after scrolling stops. On attach the fragment registers as
 * its BaseActivity's music-state listener.
 */
package com.dratetia.nexplayplus.ui.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.dratetia.nexplayplus.MusicStateListener;
import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.adapters.AlbumAdapter;
import com.dratetia.nexplayplus.cache.ImageFetcher;
import com.dratetia.nexplayplus.loaders.AlbumLoader;
import com.dratetia.nexplayplus.menu.CreateNewPlaylist;
import com.dratetia.nexplayplus.menu.DeleteDialog;
import com.dratetia.nexplayplus.model.Album;
import com.dratetia.nexplayplus.recycler.RecycleHolder;
import com.dratetia.nexplayplus.ui.activities.BaseActivity;
import com.dratetia.nexplayplus.utils.ApolloUtils;
import com.dratetia.nexplayplus.utils.MusicUtils;
import com.dratetia.nexplayplus.utils.NavUtils;
import com.dratetia.nexplayplus.utils.PreferenceUtils;

import java.util.List;

/**
 * 
 * Album fragment
 * 
 */
public class AlbumFragment extends Fragment implements LoaderCallbacks<List<Album>>, OnScrollListener,OnItemClickListener, MusicStateListener {

	/**
	 * Album Adapter
	 */
	AlbumAdapter adapter;
	

	/**
	 * Grid container
	 */
	GridView gridView;
	 /**
	  * Built in onCreate, which runs before onCreateView hands it to the grid.
	  */
	 AbsListView.MultiChoiceModeListener multiChoiceListener;
	/**
	 * Selected album
	 */
	private Album selectedAlbum;

	/**
	 * Selected Song IDs
	 */
	private long[] selectedSongIds;

	/**
	 * The grid layout XML
	 */
	private ViewGroup container;
	private SharedPreferences prefs;

	/**
	 * Whether the simple layout is chosen for albums
	 */
	private boolean isSimpleLayout() {
		// Read from preferences on every call rather than cached, so onCreate and onCreateView
		// each see the value current at that moment.
		return PreferenceUtils.getInstance(getActivity()).isSimpleLayout("album_layout", getActivity());
	}
	private boolean isDetailedLayout() {
		return PreferenceUtils.getInstance(getActivity()).isDetailedLayout("album_layout", getActivity());
	}
	
	private Handler handler = new Handler();
	 /**
	  * Posted one second after scrolling stops on API 19 and removed when a new touch scroll or
	  * fling begins, so it never runs mid-scroll.
	  */
	 private Runnable clearScrollViewTask = new AlbumClearScrollTask(this);
		AbsListView pendingScrollView;

	/**
	 * Both layout branches in onCreateView call this, so recycling, long presses, taps and scroll
	 * events all reach this fragment.
	 */
	private void configureListView(AbsListView gridView) {
		gridView.setRecyclerListener(new RecycleHolder());
		gridView.setOnCreateContextMenuListener(this);
		gridView.setOnItemClickListener(this);
		gridView.setOnScrollListener(this);
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Enable the options menu
		setHasOptionsMenu(true);
		// initLoader reuses an existing loader with id 0, for example after a rotation; refresh
		// and restartLoader restart that same id.
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		((BaseActivity) activity).setMusicStateListenerListener(this);
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		// Group 3 marks this fragment's own items. Context-item callbacks can also reach the
		// artist list, which uses group 2, so foreign items fall through to super. Ids 6 and 8 are
		// not added directly in onCreateContextMenu and are expected from the group-3 playlist
		// submenu.
		if (item.getGroupId() == 3) {
			switch (item.getItemId()) {
				case 1:
					// Play the album
					MusicUtils.playAll(getActivity(), selectedSongIds, 0, false);
					return true;
				case 2:
					// Add the album to the queue
					MusicUtils.addToQueue(getActivity(), selectedSongIds);
					return true;
				case 3:
					// Play the album next
					MusicUtils.PlayNext(getActivity(), selectedSongIds);
					return true;
				case 6:
					// Create a new playlist with the album
					CreateNewPlaylist.getInstance(selectedSongIds).show(getFragmentManager(), "CreatePlaylist");
					return true;
				case 8:
					// Add the album to the a saved playlist
					final long id = item.getIntent().getLongExtra("playlist", 0);
					// When the item's intent has no "playlist" extra, id 0 is passed on.
					MusicUtils.addToPlaylist(getActivity(), selectedSongIds, id);
					return true;
				case 9:
					// Go to the artist profile
					NavUtils.openArtistProfile(getActivity(),selectedAlbum.mArtistName);
					return true;
				// The image cache key is built from album and artist name together.
				case 10:
					// Delete the album
					final String albumName = selectedAlbum.mAlbumName;
					final String artistName = selectedAlbum.mArtistName;
					final String cacheKey = ImageFetcher.generateAlbumCacheKey(albumName, artistName);
					DeleteDialog.newInstance(albumName, selectedSongIds, cacheKey).show(getFragmentManager(),
							"DeleteDialog");
					return true;
				default:
					break;
			}
		}
		// Other groups and unknown ids, including submenu header 4, reach the default handling.
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Simple wins over detailed when both are set; if neither is set, the plain grid item
		// layout is used.
		final int itemLayout = isSimpleLayout() ? R.layout.list_base_simple
				: isDetailedLayout() ? R.layout.grid_base_detail
						: R.layout.grid_base;
		adapter = new AlbumAdapter(getActivity(), itemLayout);
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		 this.multiChoiceListener = new AlbumMultiChoiceListener(this);
	}

	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Get the position of the selected item
		final AdapterContextMenuInfo info = (AdapterContextMenuInfo)menuInfo;
		// Get the selected album
		selectedAlbum = adapter.getItem(info.position);
		// Song ids are fetched when the menu opens, so each later action works on the album that
		// was long-pressed.
		selectedSongIds = MusicUtils.getSongListForAlbum(getActivity(), selectedAlbum.mAlbumId);
		// Group 3 and ids 1, 2, 3, 9 and 10 must match the cases in onContextItemSelected; item 4
		// only opens the submenu.
		menu.add(3, 1, 0, getString(R.string.party_shuffle));// play
		menu.add(3, 2, 0, getString(R.string.add_to_queue));
		menu.add(3, 3, 0, getString(R.string.play_next));
		final SubMenu subMenu = menu.addSubMenu(3, 4, 0, R.string.add_to_playlist);
		MusicUtils.makePlaylistMenu(getActivity(), 3, subMenu, false);
		menu.add(3, 9, 0, getString(R.string.menu_goto_artist));
		menu.add(3, 10, 0, getString(R.string.delete_item));

	}

	@Override
	public Loader<List<Album>> onCreateLoader(final int id, final Bundle args) {
		return new AlbumLoader(getActivity());
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup root, final Bundle savedInstanceState) {
		// Simple layout: in landscape this branch sets two columns, and in portrait it leaves the
		// column count from the layout XML unchanged.
		if (isSimpleLayout()) {

			// Simple grid fragment
			container = (ViewGroup)inflater.inflate(R.layout.grid_base_fragment, null);
			gridView = (GridView)container.findViewById(R.id.grid_base);
			gridView.setAdapter(adapter);
			// Multi-selection is handed to multiChoiceListener.
			gridView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
			gridView.setMultiChoiceModeListener(multiChoiceListener);
			configureListView(gridView);
			if (ApolloUtils.isLandscape(getActivity())) {
				if (!isSimpleLayout()) {
					gridView.setNumColumns(1);
				} else {
					gridView.setNumColumns(2);
			}}
			
		} else {

			// Grid or detailed list, depending on orientation and preferences
			container = (ViewGroup)inflater.inflate(R.layout.grid_base_fragment, null);
			gridView = (GridView)container.findViewById(R.id.grid_base);
			gridView.setAdapter(adapter);
			gridView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
			gridView.setMultiChoiceModeListener(multiChoiceListener);
			configureListView(gridView);
			// Column table: landscape grid 4, landscape detailed 2, portrait detailed 1, portrait
			// grid 3 when "gridnum" is set or on a tablet, otherwise 2. Detailed layouts also make
			// the adapter load extra data, and grid layouts turn on its grid mode.
			if (ApolloUtils.isLandscape(getActivity())) {
				if (!isDetailedLayout()) {
					
					// Landscape
					adapter.isGrid(true);
					gridView.setNumColumns(4);
					
				} else {
					
					// Landscape
					adapter.setLoadExtraData(true);
					gridView.setNumColumns(2);
					
				}
			} else if (isDetailedLayout()){
				adapter.setLoadExtraData(true);
				gridView.setNumColumns(1);
			
			} else {
				adapter.isGrid(true);
				// Example: a portrait phone with "gridnum" off falls through both tablet checks
				// and gets 2 columns; with "gridnum" on, it gets 3.
				if (prefs.getBoolean("gridnum", false)) {
					
					gridView.setNumColumns(3);
				} else if (ApolloUtils.isTablet(getActivity())) {

					// Tablet
					gridView.setNumColumns(3);
				} else if (ApolloUtils.isTablet(getActivity())) {
					gridView.setNumColumns(3);
				
				} else {
					// Portrait and phones
					
					gridView.setNumColumns(2);	
					
				}
			}
			
			}
			return container;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// Get the clicked album
		selectedAlbum = adapter.getItem(position);
		// On API 21 and later the tapped item's image_layout frame is passed along with the album
		// fields; older versions pass only the album name, artist and id.
		if (Build.VERSION.SDK_INT >= 21) {
            FrameLayout fl = (FrameLayout)view.findViewById(R.id.image_layout);
			NavUtils.openAlbumProfileLollipop(getActivity(), selectedAlbum.mAlbumName,selectedAlbum.mArtistName,selectedAlbum.mAlbumId, fl);
		} else {
		NavUtils.openAlbumProfile(getActivity(), selectedAlbum.mAlbumName, selectedAlbum.mArtistName, selectedAlbum.mAlbumId);
		}
		}

	@Override
	public void onLoaderReset(final Loader<List<Album>> loader) {
		adapter.unload();
	}

	@Override
	public void onPause() {
		super.onPause();
		adapter.flush();
	}

	@Override
	public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
			final int totalItemCount) {
		// Do nothing
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// With "CardAnimation" on, disk-cache loading is never paused and the API 19 fast-scroll
		// handling is skipped.
		if (PreferenceManager.getDefaultSharedPreferences(view
				.getContext()).getBoolean("CardAnimation", false)) {
		adapter.setPauseDiskCache(false);
	}else{
		// Touch scroll and fling pause loading; idle resumes it and calls notifyDataSetChanged so
		// the visible items are bound again.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING){
                // if we're in new touch scroller,
                // suspend pending loads
                adapter.setPauseDiskCache(true);
                // API 19 only: the fast-scroll bar is pinned visible, and any hide task still
                // pending from the previous stop is removed so it cannot fire during this scroll.
                if (Build.VERSION.SDK_INT == 19) {
                view.setFastScrollAlwaysVisible(true);
                handler.removeCallbacks(clearScrollViewTask);
                }
                
            } else {
            	adapter.setPauseDiskCache(false);
            	   adapter.notifyDataSetChanged();
            	   if (Build.VERSION.SDK_INT == 19) {
            	   	
                        pendingScrollView = view;
                        // Example: if scrolling stops at time 0, the task runs at about 1000 ms
                        // unless a new scroll removes it first.
                        handler.postDelayed(clearScrollViewTask, 1000);
            	   }
            	   
            }
            
        }
	}

	public void refresh() {
		// Blocks the calling thread for 10 ms, then restarts loader 0; restartLoader below does
		// the same restart without the pause.
		SystemClock.sleep(10);
		getLoaderManager().restartLoader(0, null, this);
	}

	@Override
	public void restartLoader() {
		getLoaderManager().restartLoader(0, null, this);
	}

	public void scrollToCurrentAlbum() {
		// Position 0 also means not found, so an album at index 0, an album missing from the list,
		// or a null adapter leaves the grid where it is. Example: a current album at index 5 gives
		// setSelection(5).
		int scrollPosition = 0;
		long mAlbumId = MusicUtils.getCurrentAlbumId();
		if (adapter != null)
			for (int i = 0; i < adapter.getCount(); i++)
				if (adapter.getItem(i).mAlbumId == mAlbumId) {
					scrollPosition = i;
					break;
				}
		if (scrollPosition != 0)
			if (isSimpleLayout()) {
				gridView.setSelection(scrollPosition);
			} else {
				gridView.setSelection(scrollPosition);
			}
	}

	@Override
	public void onLoadFinished(final Loader<List<Album>> loader, final List<Album> data) {
		// Non-empty data replaces the adapter contents. Empty data empties the adapter and shows
		// the empty text.
		adapter.unload();
		if (!data.isEmpty()) {
			for (final Album album : data) {
				adapter.add(album);
			}
			adapter.buildCache();
		} else {
			// Set the empty text
			final TextView tv = (TextView)container.findViewById(R.id.empty);
			// container is set in onCreateView, which runs before onActivityCreated starts the
			// loader.
			tv.setText(getString(R.string.empty_music));
			if (isSimpleLayout()) {
				gridView.setEmptyView(tv);
			} else {
				gridView.setEmptyView(tv);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onMetaChanged() {
		
	}
}
