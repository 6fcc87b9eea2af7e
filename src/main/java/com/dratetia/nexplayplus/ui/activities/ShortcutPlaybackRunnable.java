/*
 * Builds the shortcut's song list and shuffle flag from the MIME type extra of the launching
 * intent. Artist, album and genre types give that media's songs with shuffle on. Playlists,
 * favorites and last-added give songs in their order with shuffle off. The activity is then told
 * the list is ready.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.loaders.LastAddedLoader;
import com.dratetia.nexplayplus.utils.MusicUtils;

final class ShortcutPlaybackRunnable implements Runnable {
    final ShortcutActivity activity;

    ShortcutPlaybackRunnable(final ShortcutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Reads the MIME type from the intent's extras, so the intent must carry an extras bundle.
        final String mimeType = this.activity.mIntent.getExtras().getString(Media.MIME_TYPE);
        // The MediaStore checks come first, then the app's own favorites and last-added types. A
        // type matching none of them leaves mList and mShouldShuffle unchanged.
        if (MediaStore.Audio.Artists.CONTENT_TYPE.equals(mimeType)) {
        	this.activity.mShouldShuffle = true;
        	this.activity.mList = MusicUtils.getSongListForArtist(this.activity, this.activity.getMediaId());
        } else if (MediaStore.Audio.Albums.CONTENT_TYPE.equals(mimeType)) {
        	this.activity.mShouldShuffle = true;
        	this.activity.mList = MusicUtils.getSongListForAlbum(this.activity, this.activity.getMediaId());
        } else if (MediaStore.Audio.Genres.CONTENT_TYPE.equals(mimeType)) {
        	this.activity.mShouldShuffle = true;
        	this.activity.mList = MusicUtils.getSongListForGenre(this.activity, this.activity.getMediaId());
        } else if (MediaStore.Audio.Playlists.CONTENT_TYPE.equals(mimeType)) {
        	this.activity.mShouldShuffle = false;
        	this.activity.mList = MusicUtils.getSongListForPlaylist(this.activity, this.activity.getMediaId());
        } else if (this.activity.getString(R.string.playlist_favorites).equals(mimeType)) {
        	this.activity.mShouldShuffle = false;
        	this.activity.mList = MusicUtils.getSongListForFavorites(this.activity);
        } else if (this.activity.getString(R.string.playlist_last_added).equals(mimeType)) {
        	this.activity.mShouldShuffle = false;
            final Cursor cursor = LastAddedLoader.makeLastAddedCursor(this.activity);
            // A null cursor leaves mList as it was.
            if (cursor != null) {
            	this.activity.mList = MusicUtils.getSongListForCursor(cursor);
                // Closed right after its ids are copied into mList.
                cursor.close();
            }
        }
        // Called on every path, including when nothing matched.
        this.activity.onSongListReady();
    }
}
