/*
 * Shows artists in a GridView filled by ArtistLoader through the LoaderManager under id 0. The
 * item layout and column count come from the "artist_layout" preference, orientation, tablet size
 * and the "gridnum" flag. A long press stores the artist and its song ids and builds a group-2
 * context menu that onContextItemSelected later acts on, so the menu must be built first.
 * Scrolling pauses the adapter's disk-cache loading. On API 19 the fast-scroll bar stays visible
 * until ArtistFastScrollHider runs one second after scrolling stops. On attach the fragment
 * registers as its BaseActivity's music-state listener.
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
import com.dratetia.nexplayplus.adapters.ArtistAdapter;
import com.dratetia.nexplayplus.loaders.ArtistLoader;
import com.dratetia.nexplayplus.menu.CreateNewPlaylist;
import com.dratetia.nexplayplus.menu.DeleteDialog;
import com.dratetia.nexplayplus.model.Artist;
import com.dratetia.nexplayplus.recycler.RecycleHolder;
import com.dratetia.nexplayplus.ui.activities.BaseActivity;
import com.dratetia.nexplayplus.utils.ApolloUtils;
import com.dratetia.nexplayplus.utils.MusicUtils;
import com.dratetia.nexplayplus.utils.NavUtils;
import com.dratetia.nexplayplus.utils.PreferenceUtils;

import java.util.List;

/**
 * 
 * Artist browser fragment
 * 
 */
public class ArtistFragment extends Fragment implements LoaderCallbacks<List<Artist>>, OnScrollListener,OnItemClickListener, MusicStateListener {

	/**
	 * Artist Adapter
	 */
	ArtistAdapter adapter;
	

	/**
	 * Grid container
	 */
	GridView gridView;
	

	/**
	 * Selected artist
	 */
	private Artist selectedArtist;

	/**
	 * Selected Song IDs
	 */
	private long[] selectedSongIds;

	/**
	 * The grid layout XML
	 */
	private ViewGroup container;
	private Handler handler = new Handler();
    /**
     * Posted one second after scrolling stops on API 19 and removed when a new touch scroll or
     * fling starts, so it never runs mid-scroll.
     */
    private Runnable clearScrollViewTask = new ArtistFastScrollHider(this);
	AbsListView pendingScrollView;
	 
	private SharedPreferences prefs;
	/**
	 * Built in onCreate, which runs before onCreateView hands it to the grid.
	 */
	AbsListView.MultiChoiceModeListener multiChoiceListener;

	/**
	 * Whether the simple layout is chosen for artists
	 */
	private boolean isSimpleLayout() {
		// Read from preferences on each call, so onCreate and onCreateView each see the value
		// current at that moment.
		return PreferenceUtils.getInstance(getActivity()).isSimpleLayout("artist_layout", getActivity());
	}

	/**
	 * Whether the detailed layout is chosen for artists
	 */
	private boolean isDetailedLayout() {
		return PreferenceUtils.getInstance(getActivity()).isDetailedLayout("artist_layout", getActivity());
	}

	/**
	 * Called on both layout paths, so taps, long presses, recycling and scroll events all reach
	 * this fragment.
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
		// initLoader reuses an existing loader 0, for example after a rotation; refresh and
		// restartLoader restart that same id.
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		((BaseActivity) activity).setMusicStateListenerListener(this);
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		// Group 2 marks this fragment's items; the album list's group-3 items fall through to
		// super. Ids 6 and 8 are expected from the group-2 playlist submenu.
		if (item.getGroupId() == 2) {
			switch (item.getItemId()) {
				case 1:
					// Play the artist
					MusicUtils.playAll(getActivity(), selectedSongIds, 0, true);
					return true;
				case 2:
					// Add the artist to the queue
					MusicUtils.addToQueue(getActivity(), selectedSongIds);
					return true;
				case 3:
					
					MusicUtils.PlayNext(getActivity(), selectedSongIds);
					
					
					return true;
				case 6:
					// Create a new playlist with the artist
					CreateNewPlaylist.getInstance(selectedSongIds).show(getFragmentManager(), "CreatePlaylist");
					return true;
				case 8:
					// Add the artist to the selected playlist
					final long id = item.getIntent().getLongExtra("playlist", 0);
					MusicUtils.addToPlaylist(getActivity(), selectedSongIds, id);
					return true;
				
				// The artist name alone serves as the image cache key.
				case 10:
					// Delete the artist
					final String artistName = selectedArtist.mArtistName;
					final String cacheKey = artistName;
					DeleteDialog.newInstance(artistName, selectedSongIds, cacheKey).show(getFragmentManager(),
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
				
				adapter = new ArtistAdapter(getActivity(), itemLayout);
				prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
				 this.multiChoiceListener = new ArtistMultiChoiceListener(this);
	}

	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Get the position of the selected item
		final AdapterContextMenuInfo info = (AdapterContextMenuInfo)menuInfo;
		// Get the selected artist
		selectedArtist = adapter.getItem(info.position);
		// Song ids are fetched when the menu opens, so each later action works on the artist that
		// was long-pressed.
		selectedSongIds = MusicUtils.getSongListForArtist(getActivity(), selectedArtist.mArtistId);
		// Group 2 and ids 1, 2, 3 and 10 must match onContextItemSelected; there is no
		// go-to-artist item, and item 4 only opens the submenu.
		menu.add(2, 1, 0, getString(R.string.party_shuffle));
		menu.add(2, 2, 0, getString(R.string.add_to_queue));
		menu.add(2, 3, 0, getString(R.string.play_next));
		final SubMenu artistSongsMenu = menu.addSubMenu(2, 4, 0, R.string.add_to_playlist);
		MusicUtils.makePlaylistMenu(getActivity(), 2, artistSongsMenu, false);
		menu.add(2, 10, 0, getString(R.string.delete_item));
	}

	@Override
	public Loader<List<Artist>> onCreateLoader(final int id, final Bundle args) {
		return new ArtistLoader(getActivity());
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup root, final Bundle savedInstanceState) {
		
			// Base grid fragment
			container = (ViewGroup)inflater.inflate(R.layout.grid_base_fragment, null);
			// container is inflated once before this branch; onLoadFinished later looks up the
			// empty-text view in it.
			if (isSimpleLayout()) {
				// One column in portrait, two in landscape
				gridView = (GridView)container.findViewById(R.id.grid_base);
				gridView.setAdapter(adapter);
				// Multi-selection is handed to multiChoiceListener.
				gridView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
				  gridView.setMultiChoiceModeListener(multiChoiceListener);
				configureListView(gridView);
				if (!ApolloUtils.isLandscape(getActivity())) {
					gridView.setNumColumns(1);
				} else {
					gridView.setNumColumns(2);
				}
				
			} else {
				
				gridView = (GridView)container.findViewById(R.id.grid_base);
				gridView.setAdapter(adapter);
				gridView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
				  gridView.setMultiChoiceModeListener(multiChoiceListener);
				configureListView(gridView);
				// Column table: landscape grid 4, landscape detailed 2, portrait detailed 1,
				// portrait grid 3 when "gridnum" is set or on a tablet, otherwise 2. Detailed
				// layouts also make the adapter load extra data.
				if (ApolloUtils.isLandscape(getActivity())) {
					if (!isDetailedLayout()) {
						
						// Landscape
						gridView.setNumColumns(4);
						adapter.isGrid(true);
					} else {
						
						adapter.setLoadExtraData(true);
						gridView.setNumColumns(2);

					}
				}else if (isDetailedLayout()){
					adapter.setLoadExtraData(true);
					gridView.setNumColumns(1);
				
				} else {
					adapter.isGrid(true);
					// Example: a portrait phone with "gridnum" off falls through both tablet
					// checks to 2 columns; with "gridnum" on, it gets 3.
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
		// the artist
		selectedArtist = adapter.getItem(position);
		// On API 21 and later the tapped item's image_layout frame is passed along with the artist
		// name; older versions pass the name alone.
		if (Build.VERSION.SDK_INT >= 21) {
            FrameLayout fl = (FrameLayout)view.findViewById(R.id.image_layout);
			NavUtils.openArtistProfileLollipop(getActivity(), selectedArtist.mArtistName,fl);
		} else {
		NavUtils.openArtistProfile(getActivity(), selectedArtist.mArtistName);
		}

	}

	@Override
	public void onLoaderReset(final Loader<List<Artist>> loader) {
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

		// With "CardAnimation" on, disk-cache loading is paused on every scroll-state change, idle
		// included, and the API 19 fast-scroll handling is skipped.
		if (PreferenceManager.getDefaultSharedPreferences(view
				.getContext()).getBoolean("CardAnimation", false)) {
		adapter.setPauseDiskCache(true);
	}else{
		// Otherwise touch scroll and fling pause loading; idle resumes it and calls
		// notifyDataSetChanged so the visible items are bound again.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING){
                adapter.setPauseDiskCache(true);
                // if we're in new touch scroller,
                // stop our pending task and suspend pending loads
                if (Build.VERSION.SDK_INT == 19) {
                // API 19 only: pins the fast-scroll bar and removes any hide task still pending
                // from the previous stop, so it cannot fire during this scroll.
                view.setFastScrollAlwaysVisible(true);
                handler.removeCallbacks(clearScrollViewTask);
                }
                
            } else {
            	adapter.setPauseDiskCache(false);
            	   adapter.notifyDataSetChanged();
            	   if (Build.VERSION.SDK_INT == 19) {
            	   pendingScrollView = view;
                   // Example: if scrolling stops at time 0, the hide task runs at about 1000 ms
                   // unless a new scroll removes it first.
                   handler.postDelayed(clearScrollViewTask, 1000);
            	   }
       
            }
            
        }
	}

	/**
	 * Called once the fast-scroll bar is back to auto-hide: fast scroll stays on only while the
	 * grid has cells.
	 */
	void updateFastScroll() {
		// Example: a count of 0 turns fast scroll off, and a single artist turns it on.
		gridView.setFastScrollEnabled(adapter.getCount() > 0);
	}

	public void refresh() {
		// Blocks the calling thread for 10 ms, then restarts loader 0; restartLoader below
		// restarts it without the pause.
		SystemClock.sleep(10);
		getLoaderManager().restartLoader(0, null, this);
	}

	@Override
	public void restartLoader() {
		getLoaderManager().restartLoader(0, null, this);
	}

	public void scrollToCurrentArtist() {
		// Position 0 also means not found, so an artist at index 0, one missing from the list, or
		// a null adapter leaves the grid in place; an artist at index 7 gives setSelection(7).
		int scrollPosition = 0;
		long mArtistId = MusicUtils.getCurrentArtistId();
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				if (adapter.getItem(i).mArtistId == mArtistId) {
					scrollPosition = i;
					break;
				}
			}
		}
		if (scrollPosition != 0)
			if (isSimpleLayout()) {
				gridView.setSelection(scrollPosition);
			} else {
				gridView.setSelection(scrollPosition);
			}
	}

	@Override
	public void onLoadFinished(final Loader<List<Artist>> loader, final List<Artist> data) {
		// Non-empty data replaces the adapter contents. Empty data empties the adapter and shows
		// the empty text.
		adapter.unload();
		if (!data.isEmpty()) {
			for (final Artist artist : data) {
				adapter.add(artist);
			}
			adapter.buildCache();
		} else {
			// Set the empty text
			final TextView tv = (TextView)container.findViewById(R.id.empty);
			// container is set in onCreateView, which runs before onActivityCreated starts the
			// loader.
			tv.setText(getString(R.string.empty_music));
			gridView.setEmptyView(tv);
		}
	}

	@Override
	public void onMetaChanged() {
		
	}
}
