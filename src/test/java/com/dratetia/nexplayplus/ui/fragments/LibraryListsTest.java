/*
 * Runs HomeActivity over a fresh copy of the sample songs and drives its library tabs as a user
 * would. It turns the pager to a tab, taps rows, picks items from row popups and from the
 * multi-select action mode, and confirms dialogs. Lists load off the main thread, so every check
 * waits through idleUntil, which advances the main looper's clock until a condition on the
 * adapters or the store holds. Playlists are made straight in the store, and the store's counts
 * are what the tabs must match after deletes, edits and library scans. Some tests pause the home
 * screen through its controller, open another screen and then resume it.
 */
package com.dratetia.nexplayplus.ui.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ActionMode;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.adapters.PagerAdapter;
import com.dratetia.nexplayplus.host.FakeMediaStore;
import com.dratetia.nexplayplus.host.MediaPlayerDurations;
import com.dratetia.nexplayplus.host.PlaybackServiceHost;
import com.dratetia.nexplayplus.ui.ProfileScreensTest;
import com.dratetia.nexplayplus.ui.activities.EditTagsActivity;
import com.dratetia.nexplayplus.ui.activities.HomeActivity;
import com.dratetia.nexplayplus.ui.activities.HomeActivityTest;
import com.dratetia.nexplayplus.ui.activities.ProfileActivity;
import com.dratetia.nexplayplus.ui.activities.SettingsActivity;
import com.dratetia.nexplayplus.utils.MusicUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The library tabs of HomeActivity on the sample music: each list fills, row taps, row popups and
 * multi-select actions.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryListsTest {

	/**
	 * Kept so tests can pause, stop, restart and resume the home screen around other screens.
	 */
	private ActivityController<HomeActivity> controller;

	private HomeActivity activity;

	/** Held so the service outlives the test's start. */
	private Object service;

	/** The samples are copied here, as deleting songs deletes their files. */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		// A binder left by an earlier test would stand for a service that is gone.
		MusicUtils.mService = null;
		final File music = folder.newFolder("music");
		// listFiles returns null if the samples folder is missing, which fails here.
		for (final File sample : new File("stubs/host/samples").listFiles()) {
			Files.copy(sample.toPath(), new File(music, sample.getName()).toPath());
		}
		// The store, durations and service are in place before HomeActivity is built, so its first
		// loads query this folder.
		FakeMediaStore.install(music);
		MediaPlayerDurations.install(music);
		service = PlaybackServiceHost.install(RuntimeEnvironment.getApplication());
		controller = Robolectric.buildActivity(HomeActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void tearDown() {
		// The service is not destroyed here; only the static binder is cleared.
		MusicUtils.mService = null;
	}

	/** Runs the main looper (and so the loaders' results) until done holds. */
	private static void idleUntil(final BooleanSupplier done) {
		// At most 500 rounds, so at most 10 s of looper time (500 × 20 ms); the loop stops as soon
		// as done holds.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			// Frames and the loaders' results come with the clock.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				// A short real sleep gives the loaders' background threads time to post their
				// results.
				Thread.sleep(2);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// Checked once more after the loop, so a condition that was never met fails the test.
		assertTrue(done.getAsBoolean());
	}

	/** Turns the library to the page of that class (its list loads once shown) and returns it. */
	private <T extends Fragment> T page(final Class<T> type) {
		// The browser fragment sits in content_view and holds the pager of tabs.
		final Fragment browser = activity.getSupportFragmentManager().findFragmentById(R.id.content_view);
		final ViewPager pager = (ViewPager) browser.getView().findViewById(R.id.pager);
		final PagerAdapter pages = (PagerAdapter) pager.getAdapter();
		for (int i = 0; i < pages.getCount(); i++) {
			// The first page whose fragment is of the class wins; setCurrentItem makes it the
			// shown page, so its list starts loading.
			if (type.isInstance(pages.getFragment(i))) {
				pager.setCurrentItem(i);
				return type.cast(pages.getFragment(i));
			}
		}
		// Thrown when no tab of that class exists.
		throw new AssertionError(type + " not shown");
	}

	private int count(final Uri uri) {
		// The cursor is closed by try-with-resources; the result is the number of rows the store
		// holds for that uri.
		try (Cursor c = activity.getContentResolver().query(uri, null, null, null, null)) {
			return c.getCount();
		}
	}

	/** Clicks the overflow of row position and then the popup item id. */
	private void popup(final android.widget.ArrayAdapter<?> adapter, final int position, final int id) {
		// A fresh row view is built for the position and its overflow is clicked, which opens the
		// popup read back just below.
		adapter.getView(position, null, null).findViewById(R.id.overflow).performClick();
		final PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		// findItem returns null when the popup has no item with that id.
		clickPopupItem(menu, menu.getMenu().findItem(id));
	}

	private static void clickPopupItem(final PopupMenu menu, final MenuItem item) {
		// Calls the popup's item listener directly, as a tap on that item would.
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
	}

	/** Checks the rows of a multi-select list, then picks action id from the action mode. */
	private static void multiSelect(final AbsListView list, final int id, final int... rows) {
		for (final int row : rows) {
			// Checking a row in the list's multi-choice mode starts the action mode.
			list.setItemChecked(row, true);
		}
		// The mode is read from AbsListView's private field by reflection; it is null if no row
		// started one, and the next line then throws.
		final ActionMode mode = ReflectionHelpers.getField(list, "mChoiceActionMode");
		// Runs the menu item with that id in the action mode.
		mode.getMenu().performIdentifierAction(id, 0);
	}

	/** Confirms the delete dialog just asked for. */
	private static void confirmDelete() {
		// Lets the delete dialog be shown before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the confirmation posts, so the deletion reaches the store and the lists.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the songs, albums, artists and genres tabs list what the library holds. */
	private void tabsFollowTheLibrary() {
		// The genre tab is read through its list view, taken once after page has shown that tab.
		final AbsListView genres = (AbsListView) page(GenreFragment.class).getView().findViewById(R.id.list_base);
		// Each page call in the condition turns the pager to that tab while checking, and the &&
		// stops at the first tab that does not match yet.
		idleUntil(() -> page(SongFragment.class).adapter.getCount() == count(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)
				&& page(AlbumFragment.class).adapter.getCount() == count(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI)
				&& page(ArtistFragment.class).adapter.getCount() == count(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI)
				&& genres.getAdapter().getCount() == count(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI));
	}

	private long playlistId(final String name) {
		try (Cursor c = activity.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
				new String[] { "_id" }, "name = ?", new String[] { name }, null)) {
			// -1 when no playlist has that name.
			return c.moveToFirst() ? c.getLong(0) : -1;
		}
	}

	private long newPlaylist(final String name) {
		final ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Playlists.NAME, name);
		// Inserts through the content resolver and then looks the id up by name, so a failed
		// insert gives -1.
		activity.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
		return playlistId(name);
	}

	@Test
	public void eachListFillsFromTheLibrary() {
		// Waits until four of the lists have rows; the three counts below must then match the
		// store exactly.
		idleUntil(() -> page(SongFragment.class).adapter.getCount() > 0 && page(AlbumFragment.class).adapter.getCount() > 0
				&& page(ArtistFragment.class).adapter.getCount() > 0 && page(PlaylistFragment.class).adapter.getCount() > 0);
		assertEquals(count(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI), page(SongFragment.class).adapter.getCount());
		assertEquals(count(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI), page(AlbumFragment.class).adapter.getCount());
		assertEquals(count(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI), page(ArtistFragment.class).adapter.getCount());
		// Row 0 is the favourites; the samples bring no saved playlist.
		assertEquals(activity.getString(R.string.playlist_favorites),
				page(PlaylistFragment.class).adapter.getItem(0).mPlaylistName);
		final GenreFragment genres = page(GenreFragment.class);
		final AbsListView genreList = (AbsListView) genres.getView().findViewById(R.id.list_base);
		// The genre list is checked last, once its tab is shown.
		idleUntil(() -> genreList.getAdapter().getCount() == count(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI));
	}

	@Test
	public void songTapPlaysItAndItsAlbumHeadsRecent() {
		final SongFragment songs = page(SongFragment.class);
		idleUntil(() -> songs.adapter.getCount() > 2);
		// Tapping row 2, which needs at least three songs, plays that song, and its album becomes
		// the only entry of the recent tab.
		songs.listView.performItemClick(null, 2, 0);
		assertEquals(songs.adapter.getItem(2).mSongId, MusicUtils.getCurrentAudioId());
		final RecentFragment recent = page(RecentFragment.class);
		idleUntil(() -> recent.adapter.getCount() == 1);
		assertEquals(songs.adapter.getItem(2).mAlbumName, recent.adapter.getItem(0).mAlbumName);
	}

	@Test
	public void albumTapOpensItsProfile() {
		final AlbumFragment albums = page(AlbumFragment.class);
		idleUntil(() -> albums.adapter.getCount() > 0);
		// The built row is passed on as the tapped view.
		final View row = albums.adapter.getView(0, null, albums.gridView);
		albums.gridView.performItemClick(row, 0, 0);
		// The album's profile is started with its MIME type, name, artist and id as extras; -1 is
		// the default a missing id would give.
		final Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProfileActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(MediaStore.Audio.Albums.CONTENT_TYPE, started.getStringExtra("mime_type"));
		assertEquals(albums.adapter.getItem(0).mAlbumName, started.getStringExtra("name"));
		assertEquals(albums.adapter.getItem(0).mArtistName, started.getStringExtra("artist_name"));
		assertEquals(albums.adapter.getItem(0).mAlbumId, started.getLongExtra("id", -1));
	}

	@Test
	public void songPopupPlaysNextAndQueues() {
		final SongFragment songs = page(SongFragment.class);
		idleUntil(() -> songs.adapter.getCount() > 2);
		// Tapping row 0 starts a queue first, so the queue positions below exist.
		songs.listView.performItemClick(null, 0, 0);
		// Row 2 goes to the end of the queue, then row 1 is put right after the current song. With
		// the current song at position p, row 1 sits at p + 1 and row 2 stays last.
		popup(songs.adapter, 2, R.id.add_to_queue);
		popup(songs.adapter, 1, R.id.play_next);
		final long[] queue = MusicUtils.getQueue();
		assertEquals(songs.adapter.getItem(1).mSongId, queue[MusicUtils.getQueuePosition() + 1]);
		assertEquals(songs.adapter.getItem(2).mSongId, queue[queue.length - 1]);
	}

	@Test
	public void albumPopupAddsToAnExistingPlaylist() {
		final long playlist = newPlaylist("Road");
		final AlbumFragment albums = page(AlbumFragment.class);
		idleUntil(() -> albums.adapter.getCount() > 0);
		albums.adapter.getView(0, null, null).findViewById(R.id.overflow).performClick();
		final PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		final MenuItem sub = menu.getMenu().findItem(R.id.addto_playlist);
		// Picking "add to playlist" fills its submenu with "new playlist" (6) and the saved ones (8).
		clickPopupItem(menu, sub);
		// Item 8 is the one saved playlist.
		clickPopupItem(menu, sub.getSubMenu().findItem(8));
		// The playlist must hold the album's songs in the same order as the album lists them.
		assertArrayEquals(MusicUtils.getSongListForAlbum(activity, albums.adapter.getItem(0).mAlbumId),
				MusicUtils.getSongListForPlaylist(activity, playlist));
	}

	@Test
	public void artistPopupPlaysTheArtist() {
		final ArtistFragment artists = page(ArtistFragment.class);
		idleUntil(() -> artists.adapter.getCount() > 0);
		popup(artists.adapter, 0, R.id.song_play);
		// The queue must hold exactly the artist's songs, in order.
		assertArrayEquals(MusicUtils.getSongListForArtist(activity, artists.adapter.getItem(0).mArtistId),
				MusicUtils.getQueue());
	}

	@Test
	public void playlistPopupDeletesThePlaylist() {
		newPlaylist("Old");
		final PlaylistFragment playlists = page(PlaylistFragment.class);
		// Refreshed after the direct insert; the tab must then show two rows, the favourites and
		// Old.
		MusicUtils.refresh();
		idleUntil(() -> playlists.adapter.getCount() == 2);
		popup(playlists.adapter, 1, 10);
		// The playlist is gone from the store straight after the pick, before any idling; the tab
		// then catches up to the favourites row alone.
		assertEquals(-1, playlistId("Old"));
		idleUntil(() -> playlists.adapter.getCount() == 1);
	}

	@Test
	public void playlistDeleteFromItsLongPressAsksFirst() {
		newPlaylist("Old");
		final PlaylistFragment playlists = page(PlaylistFragment.class);
		MusicUtils.refresh();
		// Waits for child views, not adapter rows, since the context menu is opened on the second
		// child view.
		idleUntil(() -> playlists.listView.getChildCount() == 2);
		playlists.listView.showContextMenuForChild(playlists.listView.getChildAt(1));
		// The long-press menu: rename, delete; then the confirmation.
		shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
				.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// After the confirmation the tab keeps only the favourites, and the store has no Old.
		idleUntil(() -> playlists.adapter.getCount() == 1);
		assertEquals(-1, playlistId("Old"));
	}

	@Test
	public void playlistRenameFromItsPopupRenamesIt() {
		newPlaylist("Mix");
		final PlaylistFragment playlists = page(PlaylistFragment.class);
		MusicUtils.refresh();
		idleUntil(() -> playlists.adapter.getCount() == 2);
		popup(playlists.adapter, 1, 7);
		// Lets the rename dialog appear before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		final android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.playlist_name)).setText("Road Mix");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Row 1 is the renamed playlist, with row 0 staying the favourites.
		idleUntil(() -> "Road Mix".equals(playlists.adapter.getItem(1).mPlaylistName));
	}

	@Test
	public void genrePopupQueuesTheGenre() {
		final GenreFragment genres = page(GenreFragment.class);
		final AbsListView list = (AbsListView) genres.getView().findViewById(R.id.list_base);
		idleUntil(() -> list.getAdapter().getCount() > 0);
		final com.dratetia.nexplayplus.model.Genre genre = (com.dratetia.nexplayplus.model.Genre) list.getAdapter().getItem(0);
		popup((android.widget.ArrayAdapter<?>) list.getAdapter(), 0, R.id.addto_queue);
		// The queue must equal the genre's songs, so it held nothing else before.
		assertArrayEquals(MusicUtils.getSongListForGenre(activity, genre.mGenreId), MusicUtils.getQueue());
	}

	@Test
	public void recentPopupTakesTheAlbumOff() {
		final SongFragment songs = page(SongFragment.class);
		idleUntil(() -> songs.adapter.getCount() > 0);
		// Playing a song puts its album on the recent tab.
		songs.listView.performItemClick(null, 0, 0);
		final RecentFragment recent = page(RecentFragment.class);
		idleUntil(() -> recent.adapter.getCount() == 1);
		popup(recent.adapter, 0, 0);
		// The pick from the one recent row's popup empties the tab.
		idleUntil(() -> recent.adapter.getCount() == 0);
	}

	@Test
	public void songMultiSelectDeletesTheSongs() {
		final SongFragment songs = page(SongFragment.class);
		idleUntil(() -> songs.adapter.getCount() > 1);
		final int before = songs.adapter.getCount();
		// Rows 0 and 1 are checked before the action runs; confirmDelete then accepts its dialog.
		multiSelect(songs.listView, 10, 0, 1);
		confirmDelete();
		idleUntil(() -> songs.adapter.getCount() == before - 2);
		// The store loses both songs, not only the list.
		assertEquals(before - 2, count(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI));
	}

	@Test
	public void albumMultiSelectQueuesTheAlbums() {
		final AlbumFragment albums = page(AlbumFragment.class);
		idleUntil(() -> albums.adapter.getCount() > 0);
		// One album is checked; the queue must then equal that album's songs.
		multiSelect(albums.gridView, 2, 0);
		assertArrayEquals(MusicUtils.getSongListForAlbum(activity, albums.adapter.getItem(0).mAlbumId),
				MusicUtils.getQueue());
	}

	@Test
	public void artistMultiSelectMakesANewPlaylist() {
		final ArtistFragment artists = page(ArtistFragment.class);
		idleUntil(() -> artists.adapter.getCount() > 0);
		multiSelect(artists.gridView, 6, 0);
		// Idling lets the playlist dialog be added before it is looked up by its tag.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(artists.getFragmentManager().findFragmentByTag("CreatePlaylist") != null);
	}

	@Test
	public void recentMultiSelectAddsToAnExistingPlaylist() {
		final long playlist = newPlaylist("Later");
		final SongFragment songs = page(SongFragment.class);
		idleUntil(() -> songs.adapter.getCount() > 0);
		songs.listView.performItemClick(null, 0, 0);
		final RecentFragment recent = page(RecentFragment.class);
		idleUntil(() -> recent.adapter.getCount() == 1);
		// Item 8 of the "add to playlist" submenu is the one saved playlist.
		multiSelect(recent.listView, 8, 0);
		assertArrayEquals(MusicUtils.getSongListForAlbum(activity, recent.adapter.getItem(0).mAlbumId),
				MusicUtils.getSongListForPlaylist(activity, playlist));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void eachMultiSelectTabDrawsItsCheckedRowsApart() {
		final SongFragment songs = page(SongFragment.class);
		idleUntil(() -> songs.adapter.getCount() > 0);
		// Tapping a song gives the recent tab a row.
		songs.listView.performItemClick(null, 0, 0);
		final RecentFragment recent = page(RecentFragment.class);
		final AlbumFragment albums = page(AlbumFragment.class);
		final ArtistFragment artists = page(ArtistFragment.class);
		idleUntil(() -> recent.adapter.getCount() == 1 && albums.adapter.getCount() > 0 && artists.adapter.getCount() > 0);
		// The window background's plain colour, against which the checked rows' text is measured.
		final int windowColour = ((android.graphics.drawable.ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor();
		for (final AbsListView list : new AbsListView[] { songs.listView, albums.gridView, artists.gridView, recent.listView }) {
			// Each list is laid out at a fixed size before drawing, as no real window frame lays
			// it out.
			lay(list);
			// A corner pixel of the first row, drawn while unchecked, is kept for comparison.
			final int unchecked = HomeActivityTest.drawnCorner(list.getChildAt(0));
			list.setItemChecked(0, true);
			lay(list);
			// Checking the row must change how its corner is drawn.
			assertNotEquals(unchecked, HomeActivityTest.drawnCorner(list.getChildAt(0)));
			// Its lines read through the checked tint, on the window's colour
			assertTrue(ProfileScreensTest.drawnContrast(list.getChildAt(0), R.id.line_one, windowColour) >= 4.5);
		}
		// The multi-select bar's overflow, where its items are, shows on it
		shadowOf(Looper.getMainLooper()).idle();
		// The checked rows leave the action mode open, so its bar can be found.
		final View modeBar = activity.findViewById(android.support.v7.appcompat.R.id.action_mode_bar);
		HomeActivityTest.assertIconsShow(modeBar, HomeActivityTest.overflow(modeBar));
	}

	private static void lay(final View list) {
		// EXACTLY specs fix the list at 1080 by 2000 pixels, so it creates and places its rows.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 2000);
	}

	@Test
	public void albumAndArtistDeletesLeaveEveryTab() {
		final AlbumFragment albums = page(AlbumFragment.class);
		// Waits first, so the album tab has rows and every tab matches the store before anything
		// is deleted.
		tabsFollowTheLibrary();
		// One album is deleted from its popup, another through multi-select, then the first
		// artist; after each, all four tabs must match the store again.
		popup(albums.adapter, 0, R.id.song_delete);
		confirmDelete();
		tabsFollowTheLibrary();
		multiSelect(albums.gridView, 10, 0);
		confirmDelete();
		tabsFollowTheLibrary();
		popup(page(ArtistFragment.class).adapter, 0, R.id.song_delete);
		confirmDelete();
		tabsFollowTheLibrary();
		// Those three deletes leave no song in the store.
		assertEquals(0, count(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI));
	}

	@Test
	public void aTitleEditShowsInTheSongsTabOnReturn() {
		final SongFragment songs = page(SongFragment.class);
		idleUntil(() -> songs.adapter.getCount() > 0);
		popup(songs.adapter, 0, R.id.tag);
		// The tag editor's intent, taken before the home screen is paused and stopped as another
		// screen would leave it.
		final Intent editor = shadowOf(activity).getNextStartedActivity();
		controller.pause().stop();
		final EditTagsActivity tags = Robolectric.buildActivity(EditTagsActivity.class, editor).setup().get();
		((ListView) tags.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
		// Row 0 of the editor opens a dialog whose edit field takes the new title.
		final android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(android.R.id.edit)).setText("Afterglow");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Back on the home screen, the songs tab must show the new title.
		controller.restart().resume();
		idleUntil(() -> songs.adapter.getItem(0).mSongName.equals("Afterglow"));
	}

	/** Settings' three "update library" rows, run while the library waits behind: each scan shows on return. */
	@Test
	public void eachUpdateLibraryEntryListsTheMusicFolderOnReturn() throws Exception {
		final SongFragment songs = page(SongFragment.class);
		// The five samples are listed before any scan.
		idleUntil(() -> songs.adapter.getCount() == 5);
		// The scans read Music in external storage, created if needed; each file put there adds to
		// the five songs.
		final File music = new File(Environment.getExternalStorageDirectory(), "Music");
		music.mkdirs();
		final String[] keys = { "refresh_library", "rescan_library", "reset_library" };
		// Songs expected after each run: 5 plus 0.mp3 gives 6, plus 1.mp3 gives 7, then deleting
		// 0.mp3 gives 6.
		final int[] listed = { 6, 7, 6 };
		for (int k = 0; k < keys.length; k++) {
			controller.pause().stop();
			final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
			// The first two runs copy a new file named by k; the third deletes the first one.
			if (k < 2) {
				Files.copy(new File("stubs/host/samples/neon_ignition.mp3").toPath(), new File(music, k + ".mp3").toPath());
			} else {
				new File(music, "0.mp3").delete();
			}
			final ListView rows = settings.getListView();
			for (int i = 0; i < rows.getAdapter().getCount(); i++) {
				final Object row = rows.getAdapter().getItem(i);
				if (row instanceof Preference && keys[k].equals(((Preference) row).getKey())) {
					// Clicks every row with the key, passing its position as the id.
					rows.performItemClick(null, i, i);
				}
			}
			// Settings is closed before the home screen restarts, as a return would do.
			settings.finish();
			controller.restart().resume();
			final int n = listed[k];
			// n is a final copy so the lambda can read it.
			idleUntil(() -> songs.adapter.getCount() == n);
		}
	}
}
