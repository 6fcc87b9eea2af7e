/*
 * Runs each library loader's loadInBackground directly on the test thread against FakeMediaStore,
 * installed over the sample files before each test, and compares what the loaders return by name.
 * setUp also loads every song once, so the helpers can find a song by title and pass its id to the
 * app's favourites, most-played and recent stores or to MediaStore updates. Most tests first write
 * to a store, a playlist or the MediaStore, then check a loader's contents and order. Names come
 * from each item's toString.
 */
package com.dratetia.nexplayplus.loaders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.dratetia.nexplayplus.host.FakeMediaStore;
import com.dratetia.nexplayplus.model.Album;
import com.dratetia.nexplayplus.model.Artist;
import com.dratetia.nexplayplus.model.Genre;
import com.dratetia.nexplayplus.model.MostPlayedSong;
import com.dratetia.nexplayplus.model.Playlist;
import com.dratetia.nexplayplus.model.Song;
import com.dratetia.nexplayplus.provider.FavoritesStore;
import com.dratetia.nexplayplus.provider.MostPlayedStore;
import com.dratetia.nexplayplus.provider.RecentStore;
import com.dratetia.nexplayplus.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The library as the screens read it: the loaders over the MediaStore stand-in scanning the sample
 * files (two artists, three albums, two genres, five songs) and over the app's own stores.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryLoadersTest {

	private Context context;
	private ContentResolver resolver;
	/**
	 * The songs as SongLoader returned them at setup; later changes to the MediaStore do not
	 * refresh this list, but the ids in it stay usable.
	 */
	private List<Song> songs;

	@Before
	public void setUp() {
		FakeMediaStore.install(new File("stubs/host/samples"));
		context = RuntimeEnvironment.getApplication();
		resolver = context.getContentResolver();
		songs = new SongLoader(context).loadInBackground();
	}

	/**
	 * Exact-title linear search; an unknown title fails the test with the title as its message.
	 */
	private Song song(String title) {
		for (Song song : songs) {
			if (song.mSongName.equals(title)) {
				return song;
			}
		}
		throw new AssertionError(title);
	}

	/**
	 * Relies on each model's toString giving the name the tests compare.
	 */
	private static List<String> names(List<?> items) {
		final List<String> names = new ArrayList<String>();
		for (Object item : items) {
			names.add(item.toString());
		}
		return names;
	}

	/**
	 * Exact-name search in a loaded album list; a missing name fails the test.
	 */
	private Album album(List<Album> albums, String name) {
		for (Album album : albums) {
			if (album.mAlbumName.equals(name)) {
				return album;
			}
		}
		throw new AssertionError(name);
	}

	@Test
	public void libraryListsAlbumsArtistsAndSongsByName() {
		final List<Album> albums = new AlbumLoader(context).loadInBackground();
		// Albums come back sorted by name, not grouped by artist.
		assertEquals(Arrays.asList("Evening Tides", "Morning Tides", "Night Drive"), names(albums));
		assertEquals("The Harbour", album(albums, "Morning Tides").mArtistName);
		assertEquals("2011", album(albums, "Morning Tides").mYear);
		assertEquals(Arrays.asList("Neon Avenue", "The Harbour"), names(new ArtistLoader(context).loadInBackground()));
		assertEquals(Arrays.asList("City Lights", "First Light", "Ignition", "Low Water", "Shoreline"), names(songs));
		assertEquals("Morning Tides", song("Low Water").mAlbumName);
		assertEquals(3, song("Low Water").mDuration);
	}

	@Test
	public void albumSongsComeInTrackOrder() {
		final Album album = album(new AlbumLoader(context).loadInBackground(), "Night Drive");
		// Track order puts Ignition before City Lights, the opposite of sorting by title.
		assertEquals(Arrays.asList("Ignition", "City Lights"),
				names(new AlbumSongLoader(context, album.mAlbumId).loadInBackground()));
	}

	@Test
	public void albumSongsFollowTheChosenSortOrder() {
		final Album album = album(new AlbumLoader(context).loadInBackground(), "Night Drive");
		final PreferenceUtils preferences = PreferenceUtils.getInstance(context);
		final String order = preferences.getAlbumSongSortOrder();
		// The stored value is an SQL ORDER BY clause; with DURATION DESC City Lights comes first,
		// so it is the longer of the two.
		preferences.setAlbumSongSortOrder(MediaStore.Audio.Media.DURATION + " DESC");
		try {
			assertEquals(Arrays.asList("City Lights", "Ignition"),
					names(new AlbumSongLoader(context, album.mAlbumId).loadInBackground()));
		} finally {
			// The preferences object outlives this test's application.
			preferences.setAlbumSongSortOrder(order);
		}
	}

	@Test
	public void artistProfileListsItsAlbumsAndSongs() {
		final List<Artist> artists = new ArtistLoader(context).loadInBackground();
		// The artist list is sorted by name, so index 0 is Neon Avenue and index 1 is The Harbour.
		assertEquals(Arrays.asList("Evening Tides", "Morning Tides"),
				names(new ArtistAlbumLoader(context, artists.get(1).mArtistId).loadInBackground()));
		assertEquals(Arrays.asList("City Lights", "Ignition"),
				names(new ArtistSongLoader(context, artists.get(0).mArtistId).loadInBackground()));
	}

	@Test
	public void genreListsItsSongs() {
		final List<Genre> genres = new GenreLoader(context).loadInBackground();
		// Index 0 is Ambient, whose songs are The Harbour's three.
		assertEquals(Arrays.asList("Ambient", "Electronic"), names(genres));
		assertEquals(Arrays.asList("First Light", "Low Water", "Shoreline"),
				names(new GenreSongLoader(context, genres.get(0).mGenreId).loadInBackground()));
	}

	@Test
	public void lastAddedIsNewestFirstAndLeavesOutSongsOlderThanFourWeeks() {
		// DATE_ADDED holds seconds, so the clock's milliseconds are divided by 1000.
		final long now = System.currentTimeMillis() / 1000;
		// One day ago: 24 * 3600 seconds.
		setDateAdded(song("First Light"), now - 24 * 3600);
		// Five weeks ago, beyond the four weeks the test's name gives, so Shoreline must be left
		// out.
		setDateAdded(song("Shoreline"), now - 5 * 7 * 24 * 3600);
		final List<String> lastAdded = names(new LastAddedLoader(context).loadInBackground());
		// Five songs less Shoreline leave four.
		assertEquals(4, lastAdded.size());
		// Newest first, and First Light, dated one day ago, comes last, so the other three carry
		// later dates.
		assertEquals("First Light", lastAdded.get(3));
		assertFalse(lastAdded.contains("Shoreline"));
	}

	private void setDateAdded(Song song, long seconds) {
		final ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Media.DATE_ADDED, seconds);
		// Updates the song's own row URI with no selection, so only that song changes.
		resolver.update(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.mSongId), values,
				null, null);
	}

	@Test
	public void favouritesKeepTheOrderMarkedAndDropRemovedSongs() {
		final FavoritesStore favorites = FavoritesStore.getInstance(context);
		// Low Water is added twice; the list below holds it once, at its first place.
		for (String title : new String[] { "Low Water", "Ignition", "Shoreline", "Low Water" }) {
			final Song song = song(title);
			favorites.addSongId(song.mSongId, song.mSongName, song.mAlbumName, song.mArtistName);
		}
		assertEquals(Arrays.asList("Low Water", "Ignition", "Shoreline"),
				names(new FavoritesLoader(context).loadInBackground()));

		// One song leaves the favourites store and another leaves the MediaStore while still a
		// favourite; the loader leaves out both.
		favorites.removeItem(song("Low Water").mSongId);
		resolver.delete(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				song("Shoreline").mSongId), null, null);
		assertEquals(Arrays.asList("Ignition"), names(new FavoritesLoader(context).loadInBackground()));
		assertFalse(favorites.isFavorite(song("Low Water").mSongId));
		assertTrue(favorites.isFavorite(song("Ignition").mSongId));
	}

	@Test
	public void mostPlayedPutsTheMostPlayedFirst() {
		final MostPlayedStore mostPlayed = MostPlayedStore.getInstance(context);
		// Ignition three times, City Lights twice and Shoreline once, so the expected order is by
		// count.
		for (String title : new String[] { "Shoreline", "Ignition", "City Lights", "Ignition", "City Lights",
				"Ignition" }) {
			final Song song = song(title);
			mostPlayed.addSongId(song.mSongId, song.mSongName, song.mAlbumName, song.mArtistName);
		}
		final List<MostPlayedSong> list = new MostPlayedLoader(context).loadInBackground();
		assertEquals(Arrays.asList("Ignition", "City Lights", "Shoreline"), names(list));
		// Each add counts one play: Ignition was added three times.
		assertEquals(3, list.get(0).mPlayCount);

		mostPlayed.removeItem(song("Ignition").mSongId);
		assertFalse(mostPlayed.exists(song("Ignition").mSongId));
		assertEquals(Arrays.asList("City Lights", "Shoreline"), names(new MostPlayedLoader(context).loadInBackground()));
	}

	@Test
	public void recentAlbumsAreLatestPlayedFirst() {
		final List<Album> albums = new AlbumLoader(context).loadInBackground();
		final RecentStore recent = RecentStore.getInstance(context);
		// Night Drive added again after Morning Tides goes back to the top and still appears once.
		for (String name : new String[] { "Night Drive", "Morning Tides", "Night Drive" }) {
			final Album album = album(albums, name);
			recent.addAlbumId(album.mAlbumId, album.mAlbumName, album.mArtistName);
		}
		assertEquals(Arrays.asList("Night Drive", "Morning Tides"), names(new RecentLoader(context).loadInBackground()));
		recent.removeItem(album(albums, "Night Drive").mAlbumId);
		assertEquals(Arrays.asList("Morning Tides"), names(new RecentLoader(context).loadInBackground()));
	}

	@Test
	public void playlistMembersFollowInsertMoveAndRemove() {
		final ContentValues name = new ContentValues();
		name.put(MediaStore.Audio.Playlists.NAME, "Road Trip");
		// ContentUris.parseId takes the new playlist's id from the end of the returned URI.
		final long playlistId = ContentUris.parseId(resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, name));
		final Uri members = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
		// PLAY_ORDER runs 0 to 3 in the order of the titles below.
		int order = 0;
		for (String title : new String[] { "Ignition", "Low Water", "Shoreline", "City Lights" }) {
			final ContentValues values = new ContentValues();
			values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, song(title).mSongId);
			values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, order++);
			resolver.insert(members, values);
		}
		// Moving index 0 to 2 turns Ignition, Low Water, Shoreline, City Lights into Low Water,
		// Shoreline, Ignition, City Lights; deleting Shoreline then leaves the three expected
		// below.
		assertTrue(MediaStore.Audio.Playlists.Members.moveItem(resolver, playlistId, 0, 2));
		resolver.delete(members, MediaStore.Audio.Playlists.Members.AUDIO_ID + " = ?",
				new String[] { String.valueOf(song("Shoreline").mSongId) });

		final List<Playlist> playlists = new PlaylistLoader(context).loadInBackground();
		assertEquals(Arrays.asList("Road Trip"), names(playlists));
		assertEquals(Arrays.asList("Low Water", "Ignition", "City Lights"),
				names(new PlaylistSongLoader(context, playlists.get(0).mPlaylistId).loadInBackground()));
	}

	@Test
	public void searchMatchesTitleArtistOrAlbum() {
		// "tides" is in neither a title nor an artist name, so these match through their albums,
		// Morning and Evening Tides, with case ignored.
		assertEquals(Arrays.asList("First Light", "Low Water", "Shoreline"),
				names(new SearchLoader(context, "tides").loadInBackground()));
		// "neon" matches the artist Neon Avenue and gives both of its songs.
		assertEquals(Arrays.asList("City Lights", "Ignition"), names(new SearchLoader(context, "neon").loadInBackground()));
		// "ignit" is only part of a title, so matching takes substrings, not whole words.
		assertEquals(Arrays.asList("Ignition"), names(new SearchLoader(context, "ignit").loadInBackground()));
	}
}
