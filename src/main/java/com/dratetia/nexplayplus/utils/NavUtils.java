/*
 * Builds intents for the app's screens and starts them from the given activity. Album, artist,
 * playlist, genre and favourites profiles all go through profileIntent, which sets the four
 * extras, and the mime type tells the profile screen which kind of list it shows. The Lollipop
 * variants add an options bundle from growFrom. Artist profiles first query MediaStore for the
 * artist's id by name, on the calling thread.
 */
package com.dratetia.nexplayplus.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.ui.activities.EditTagsActivity;
import com.dratetia.nexplayplus.ui.activities.HomeActivity;
import com.dratetia.nexplayplus.ui.activities.LyricsActivity;
import com.dratetia.nexplayplus.ui.activities.ProfileActivity;
import com.dratetia.nexplayplus.ui.activities.RecentAddedActivity;
import com.dratetia.nexplayplus.ui.activities.SettingsActivity;

/**
 * Opens the app's screens with the extras they read: the profiles (ProfileActivity reads
 * "mime_type", "name", "artist_name", "id"), the tag and lyrics editors, settings, last added and
 * the library.
 */
public final class NavUtils {

	/**
	 * Only static members; the private constructor keeps the class from being instantiated.
	 */
	private NavUtils() {
	}

	public static void openAlbumProfile(final Activity activity, final String albumName, final String artistName,
			final long albumId) {
		activity.startActivity(albumIntent(activity, albumName, artistName, albumId));
	}

	/**
	 * As openAlbumProfile, the profile growing out of the tapped art.
	 */
	public static void openAlbumProfileLollipop(final Activity activity, final String albumName,
			final String artistName, final long albumId, final View from) {
		activity.startActivity(albumIntent(activity, albumName, artistName, albumId), growFrom(from));
	}

	public static void openArtistProfile(final Activity activity, final String artistName) {
		activity.startActivity(artistIntent(activity, artistName));
	}

	/**
	 * As openArtistProfile, the profile growing out of the tapped picture.
	 */
	public static void openArtistProfileLollipop(final Activity activity, final String artistName, final View from) {
		activity.startActivity(artistIntent(activity, artistName), growFrom(from));
	}

	public static void openPlaylistProfile(final Activity activity, final String name, final long playlistId) {
		activity.startActivity(profileIntent(activity, MediaStore.Audio.Playlists.CONTENT_TYPE, name, null,
				playlistId));
	}

	/**
	 * The favourites' profile: its mime type is the favourites' name.
	 */
	public static void openFavoritesProfile(final Activity activity) {
		final String favorites = activity.getString(R.string.playlist_favorites);
		// Favourites have no MediaStore id here, so -1 goes in as the id, and the artist extra
		// stays null.
		activity.startActivity(profileIntent(activity, favorites, favorites, null, -1));
	}

	public static void openGenreProfile(final Activity activity, final String name, final long genreId) {
		activity.startActivity(profileIntent(activity, MediaStore.Audio.Genres.CONTENT_TYPE, name, null, genreId));
	}

	public static void openTagEditor(final Activity activity, final long songId) {
		activity.startActivity(new Intent(activity, EditTagsActivity.class).putExtra("id", songId));
	}

	public static void openLyricEditor(final Activity activity, final long songId, final String artistName,
			final String songName) {
		activity.startActivity(new Intent(activity, LyricsActivity.class).putExtra("songId", songId)
				.putExtra("artistName", artistName).putExtra("songName", songName));
	}

	public static void openSettings(final Activity activity) {
		activity.startActivity(new Intent(activity, SettingsActivity.class));
	}

	public static void goRecent(final Activity activity) {
		activity.startActivity(new Intent(activity, RecentAddedActivity.class));
	}

	/**
	 * Back to the library, closing the screens above it.
	 */
	public static void goHome(final Activity activity) {
		// CLEAR_TOP finishes every activity above an existing HomeActivity in its task and brings
		// that HomeActivity forward instead of stacking a new one.
		activity.startActivity(new Intent(activity, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK));
		// Finishing the caller also removes it in the case where no HomeActivity sat below it, so
		// Back does not return there.
		activity.finish();
	}

	private static Intent profileIntent(final Activity activity, final String mimeType, final String name,
			final String artistName, final long id) {
		// Every profile intent carries all four extras; for playlists, genres and favourites
		// "artist_name" is null.
		return new Intent(activity, ProfileActivity.class).putExtra("mime_type", mimeType).putExtra("name", name)
				.putExtra("artist_name", artistName).putExtra("id", id);
	}

	private static Intent albumIntent(final Activity activity, final String albumName, final String artistName,
			final long albumId) {
		return profileIntent(activity, MediaStore.Audio.Albums.CONTENT_TYPE, albumName, artistName, albumId);
	}

	/**
	 * The artist's profile; its id is looked up by name.
	 */
	private static Intent artistIntent(final Activity activity, final String artistName) {
		// Stays -1 when the query returns no cursor or no row, for example a name with no matching
		// artist in MediaStore.
		long id = -1;
		final Cursor cursor = activity.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Artists._ID }, MediaStore.Audio.Artists.ARTIST + "=?",
				new String[] { artistName }, null);
		if (cursor != null) {
			// Only the first row is read, so if several artists share the name, the first row's id
			// is used.
			if (cursor.moveToFirst()) {
				id = cursor.getLong(0);
			}
			// The cursor is closed only when one was returned.
			cursor.close();
		}
		// The artist name fills both "name" and "artist_name".
		return profileIntent(activity, MediaStore.Audio.Artists.CONTENT_TYPE, artistName, artistName, id);
	}

	private static Bundle growFrom(final View from) {
		// The rectangle starts at the view's own top-left (0, 0) with its full width and height,
		// so a 200×200 view makes the new screen scale up from exactly those bounds.
		return ActivityOptionsCompat.makeScaleUpAnimation(from, 0, 0, from.getWidth(), from.getHeight()).toBundle();
	}
}
