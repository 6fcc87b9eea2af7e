/*
 * Loads songs that match the shortcut's search query and turns the first match into the activity's
 * play list. The loader gets mSearchQuery from the activity. When it finishes, the results are
 * copied into mSongs. If mList is still null, it is filled from the first song: a single id when
 * that song has a name, otherwise the album's or artist's songs. With no results, favorites may be
 * played. In either case onSongListReady is called.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;

import com.dratetia.nexplayplus.loaders.SearchLoader;
import com.dratetia.nexplayplus.model.Song;
import com.dratetia.nexplayplus.utils.MusicUtils;

import java.util.List;

final class ShortcutLoaderCallbacks implements LoaderCallbacks<List<Song>> {
    final ShortcutActivity activity;

    ShortcutLoaderCallbacks(final ShortcutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Loader<List<Song>> onCreateLoader(final int id, final Bundle args) {
        // The loader is built from the activity's current mSearchQuery, so the query must be set
        // before the loader starts.
        return new SearchLoader(this.activity, this.activity.mSearchQuery);
    }

    @Override
    public final void onLoadFinished(final Loader<List<Song>> loader, final List<Song> data) {
    	// An empty result skips the list building entirely.
    	if (!data.isEmpty()) {
            // Clears first so that songs from an earlier load do not stay mixed in.
            this.activity.mSongs.clear();
            

	        for (Song song : data) {
	        	this.activity.mSongs.add(song);
	        }
	        // Only the first match is used. For example, with results [A, B], A's name, album and
	        // artist decide the list.
	        final String foundSong = this.activity.mSongs.get(0).mSongName;
	        final String foundAlbum = this.activity.mSongs.get(0).mAlbumName;
	        final String foundArtist = this.activity.mSongs.get(0).mArtistName;
	        // Despite its name, this holds the first song's mSongId, and that id is what all three
	        // branches below pass on.
	        final long albumId = this.activity.mSongs.get(0).mSongId;
	        // Each branch runs only while mList is null, so a list set earlier is kept. A non-null
	        // song name wins first, which gives the one-element list {id}. The album and artist
	        // lookups are reached only when the name is null.
	        if (this.activity.mList == null && foundSong != null) {
	        	this.activity.mList = new long[] {
	                    albumId
	            };
	        } else if (this.activity.mList == null && foundAlbum != null) {
	        	this.activity.mList = MusicUtils.getSongListForAlbum(this.activity, albumId);
	        } else if (this.activity.mList == null && foundArtist != null) {
	        	this.activity.mList = MusicUtils.getSongListForArtist(this.activity, albumId);
	        }
	        this.activity.onSongListReady();
    	} else {

            // Whether favorites are played on an empty result is up to shouldPlayFavorites.
            // onSongListReady follows either way.
            if (this.activity.shouldPlayFavorites()) {
                MusicUtils.playFavorites(this.activity);
            }
            this.activity.onSongListReady();
    	}

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.support.v4.app.LoaderManager.LoaderCallbacks#onLoaderReset(android
     * .support.v4.content.Loader)
     */
    @Override
    public final void onLoaderReset(final Loader<List<Song>> loader) {
    	// Dropping the loader's data also empties the activity's copy.
    	this.activity.mSongs.clear();
    }
}
