/*
 * Lists a favourites entry followed by the saved playlists from a loader, and routes taps and
 * context-menu actions. The adapter lives from onCreate, the list binds it in onCreateView, and
 * loader 0 starts in onActivityCreated. On attach, the host BaseActivity takes this fragment as
 * its music-state listener and reloads through restartLoader. The context menu records the
 * long-pressed playlist in a field that the rename and delete actions read later.
 */
package com.dratetia.nexplayplus.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.dratetia.nexplayplus.MusicStateListener;
import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.adapters.PlaylistAdapter;
import com.dratetia.nexplayplus.loaders.PlaylistLoader;
import com.dratetia.nexplayplus.menu.RenamePlaylist;
import com.dratetia.nexplayplus.model.Playlist;
import com.dratetia.nexplayplus.recycler.RecycleHolder;
import com.dratetia.nexplayplus.ui.activities.BaseActivity;
import com.dratetia.nexplayplus.utils.NavUtils;

import java.util.List;

/**
 * The favourites (row 0) and the saved playlists. A tap opens the playlist's songs; a long press
 * on a saved playlist offers rename and delete, the delete asked for again in a dialog.
 */
public class PlaylistFragment extends Fragment implements LoaderCallbacks<List<Playlist>>, OnItemClickListener,
		MusicStateListener {

	/**
	 * Group of this fragment's context menu items.
	 */
	private static final int GROUP_ID = 5;

	/**
	 * These item ids count only within GROUP_ID, so an item from another fragment with the same id
	 * is not handled here.
	 */
	private static final int RENAME = 7;

	private static final int DELETE = 10;

	PlaylistAdapter adapter;

	ListView listView;

	/**
	 * The playlist of the last context menu, which the delete dialog deletes.
	 */
	Playlist playlist;

	@Override
	public void onAttach(final Activity activity) {
		// The host must be a BaseActivity; any other activity makes the cast throw
		// ClassCastException.
		super.onAttach(activity);
		((BaseActivity) activity).setMusicStateListenerListener(this);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Made in onCreate rather than with the view, so loaded rows survive a view rebuild.
		adapter = new PlaylistAdapter(getActivity(), R.layout.list_item_simple);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.list_base, container, false);
		listView = (ListView) rootView.findViewById(R.id.list_base);
		listView.setAdapter(adapter);
		listView.setRecyclerListener(new RecycleHolder());
		listView.setOnItemClickListener(this);
		// Registering for context menus is what makes a long press call onCreateContextMenu.
		listView.setOnCreateContextMenuListener(this);
		return rootView;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		final Playlist clicked = adapter.getItem(position);
		// Row 0 is the favourites entry that onLoadFinished always adds first, so it opens the
		// favourites profile instead of a playlist with id -1.
		if (position == 0) {
			NavUtils.openFavoritesProfile(getActivity());
		} else {
			NavUtils.openPlaylistProfile(getActivity(), clicked.mPlaylistName, clicked.mPlaylistId);
		}
	}

	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The cast holds because the menu is registered only on the ListView.
		final int position = ((AdapterContextMenuInfo) menuInfo).position;
		// The favourites can be neither renamed nor deleted.
		if (position > 0) {
			// Stored because the later item callback gets no position; a long press on row 0 adds
			// no items and leaves the earlier playlist in place.
			playlist = adapter.getItem(position);
			menu.add(GROUP_ID, RENAME, 0, R.string.rename_playlist);
			menu.add(GROUP_ID, DELETE, 0, R.string.delete_playlist);
		}
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		// Context item selections reach every fragment, so items outside this group go to super.
		if (item.getGroupId() == GROUP_ID) {
			switch (item.getItemId()) {
				case RENAME:
					RenamePlaylist.getInstance(playlist.mPlaylistId).show(getFragmentManager(), "RenameDialog");
					return true;
				case DELETE:
					// The message names the stored playlist. Both listeners are given this
					// fragment, whose playlist field holds the long-pressed entry.
					new AlertDialog.Builder(getActivity()).setTitle(R.string.delete_playlist)
							.setMessage(getString(R.string.delete_playlist_message, playlist.mPlaylistName))
							.setPositiveButton(R.string.delete, new PlaylistDeleteConfirmListener(this))
							.setNegativeButton(R.string.cancel, new PlaylistDeleteCancelListener(this))
							.show();
					return true;
				default:
					break;
			}
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public Loader<List<Playlist>> onCreateLoader(final int id, final Bundle args) {
		return new PlaylistLoader(getActivity());
	}

	@Override
	public void onLoadFinished(final Loader<List<Playlist>> loader, final List<Playlist> data) {
		// The favourites entry goes in first with id -1, so saved playlists start at position 1,
		// matching the position checks above. For example, two saved playlists give three rows.
		adapter.unload();
		adapter.add(new Playlist(-1, getString(R.string.playlist_favorites)));
		for (final Playlist saved : data) {
			adapter.add(saved);
		}
	}

	@Override
	public void onLoaderReset(final Loader<List<Playlist>> loader) {
		adapter.unload();
	}

	@Override
	public void restartLoader() {
		// Playlists are made, renamed and deleted from other screens' dialogs, so every refresh
		// reloads.
		getLoaderManager().restartLoader(0, null, this);
	}

	@Override
	public void onMetaChanged() {
	}
}
