/*
 * Starts the profile, recently-added, file browser and shortcut activities under Robolectric on
 * sample songs copied into the external storage's Music folder, and checks their rows, menus,
 * popups, touch handling and text contrast. setUp copies the samples, installs FakeMediaStore and
 * MediaPlayerDurations over that folder and keeps the MusicPlaybackService controller
 * PlaybackServiceHost.install returns; tearDown destroys it and clears MusicUtils.mService so no
 * test sees the previous one's service. Helpers start an activity and idle the looper in real
 * time, find the page fragment that is showing, lay a list out to read its rows' first lines, and
 * send touches through the window's decor view. Several helpers and checks come from
 * HomeActivityTest.
 */
package com.dratetia.nexplayplus.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.dratetia.nexplayplus.MusicPlaybackService;
import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.host.FakeMediaStore;
import com.dratetia.nexplayplus.host.MediaPlayerDurations;
import com.dratetia.nexplayplus.host.PlaybackServiceHost;
import com.dratetia.nexplayplus.loaders.SongLoader;
import com.dratetia.nexplayplus.model.Song;
import com.dratetia.nexplayplus.provider.FavoritesStore;
import com.dratetia.nexplayplus.provider.MostPlayedStore;
import com.dratetia.nexplayplus.ui.activities.FileActivity;
import com.dratetia.nexplayplus.ui.activities.HomeActivityTest;
import com.dratetia.nexplayplus.ui.activities.ProfileActivity;
import com.dratetia.nexplayplus.ui.activities.RecentAddedActivity;
import com.dratetia.nexplayplus.ui.activities.ShortcutActivity;
import com.dratetia.nexplayplus.ui.fragments.MostPlayedFragment;
import com.dratetia.nexplayplus.ui.fragments.profile.FullLastAddedFragment;
import com.dratetia.nexplayplus.ui.fragments.profile.LastAddedFragment;
import com.dratetia.nexplayplus.utils.ApolloUtils;
import com.dratetia.nexplayplus.utils.MusicUtils;
import com.dratetia.nexplayplus.widgets.theme.SlidingUpPanelLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The screens the start reaches besides the library: album, artist, playlist and favourites
 * profiles, the recently-added screen and the file browser, on the sample music (Night Drive:
 * Ignition, City Lights by Neon Avenue; Morning Tides and Evening Tides by The Harbour).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ProfileScreensTest {

	private Application app;
	/**
	 * The playback service's controller, made in setUp and destroyed after every test.
	 */
	private ServiceController<MusicPlaybackService> service;
	/**
	 * The Music folder under external storage that holds the copied samples; one test also writes
	 * a cover image into it.
	 */
	private File music;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The samples live in the external storage, where the file browser starts
		music = new File(Environment.getExternalStorageDirectory(), "Music");
		music.mkdirs();
		// The samples folder is a relative path, resolved against the working directory;
		// Files.copy throws when a target file already exists.
		for (File sample : new File("stubs/host/samples").listFiles()) {
			Files.copy(sample.toPath(), new File(music, sample.getName()).toPath());
		}
		// Both are installed only after the copies, over the same folder, so every copied file is
		// known to them.
		FakeMediaStore.install(music);
		MediaPlayerDurations.install(music);
		service = PlaybackServiceHost.install(app);
	}

	@After
	public void tearDown() {
		service.destroy();
		MusicUtils.mService = null;
	}

	/** Runs the main looper while the loaders' background work comes back to it. */
	private static void idle() {
		// Ten passes of 100 ms looper time and 20 ms real sleep let loaders running on other
		// threads post their results back.
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupted sleep fails the test rather than being swallowed.
				throw new AssertionError(e);
			}
		}
	}

	private <T extends FragmentActivity> T start(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start, resume and visible; the idle then lets
		// its loaders deliver.
		final ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		idle();
		return controller.get();
	}

	private ProfileActivity profile(String mimeType, String name, String artist, long id) {
		// The mime type picks which kind of profile opens; for favourites the tests pass the
		// localised favourites name as both mime type and name.
		final Intent intent = new Intent(app, ProfileActivity.class).putExtra("mime_type", mimeType)
				.putExtra("name", name).putExtra("artist_name", artist).putExtra("id", id);
		return start(ProfileActivity.class, intent);
	}

	private static Fragment page(FragmentActivity activity) {
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			// Skips null entries, fragments with no view and the one in the queue layout, then
			// returns the first remaining fragment in the manager's order.
			if (fragment != null && fragment.getView() != null && fragment.getId() != R.id.queue_layout) {
				return fragment;
			}
		}
		throw new AssertionError("no page");
	}

	/** The rows' first lines, top to bottom, as the list shows them. */
	private static List<String> rows(ListView list) {
		// measure(0, 0) passes unspecified sizes, and the 1080 by 4000 layout is tall enough that
		// short lists create a child for every row without scrolling.
		list.measure(0, 0);
		list.layout(0, 0, 1080, 4000);
		final List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			final android.widget.TextView line = (android.widget.TextView) list.getChildAt(i).findViewById(R.id.line_one);
			// Children without a line_one, or whose line_one is empty, are skipped, so only rows
			// with text count.
			if (line != null && line.getText().length() > 0) {
				rows.add(line.getText().toString());
			}
		}
		return rows;
	}

	/** Picks item id from the popup of the list's row, and confirms the delete it asks for. */
	private static void deleteFromPopup(ListView list, int row, int id) {
		// The idle lets the delete dialog appear before it is confirmed.
		popup(list, row, id);
		idle();
		confirmDelete();
	}

	/** Presses OK on the delete dialog. */
	private static void confirmDelete() {
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private long songId(String title) {
		// Loads the songs afresh on each call, so a song deleted earlier in a test is no longer
		// found.
		for (Song song : new SongLoader(app).loadInBackground()) {
			if (song.mSongName.equals(title)) {
				return song.mSongId;
			}
		}
		throw new AssertionError(title);
	}

	@Test
	public void albumProfileListsItsSongsInTrackOrderAndARowTapPlaysIt() {
		final ProfileActivity activity = nightDrive();
		final ListView list = (ListView) page(activity).getView().findViewById(R.id.list);

		// The album's header row comes first, then the songs in track order.
		assertEquals(Arrays.asList("Night Drive", "Ignition", "City Lights"), rows(list));
		// rows() forced its own layout; requesting a new one and idling returns the list to its
		// size in the activity before touches are sent.
		list.requestLayout();
		idle();
		scrollUp(activity, list);
		// A hold of 0 ms makes this a tap on row 2, City Lights.
		press(activity, row(list, 2), 0);
		assertEquals("City Lights", MusicUtils.getTrackName());
		assertTrue(MusicUtils.isPlaying());
	}

	/** A finger scrolls the list up, bringing the rows under the header into sight. */
	private static void scrollUp(FragmentActivity activity, View list) {
		final float[] middle = at(list, 0.5f);
		// Three moves of 100 px each upward from the list's middle; the last point is the lift.
		gesture(activity, middle, new float[] { middle[0], middle[1] - 100 }, new float[] { middle[0], middle[1] - 200 },
				new float[] { middle[0], middle[1] - 300 });
	}

	/** The row view at the list position. */
	private static View row(ListView list, int position) {
		// Child index is the position less the first visible position; an off-screen position
		// gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** A finger put on the middle of the view, held for ms and lifted. */
	private static void press(FragmentActivity activity, View view, long ms) {
		final float[] point = at(view, 0.5f);
		// A down and then an up at the same point; after each the looper is moved on by ms, so a
		// 1000 ms hold passes the long-press timeout before the lift.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			final long now = SystemClock.uptimeMillis();
			final MotionEvent event = MotionEvent.obtain(now, now, action, point[0], point[1], 0);
			activity.getWindow().getDecorView().dispatchTouchEvent(event);
			event.recycle();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		}
		idle();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void albumProfileLongPressStartsTheMultiSelectWhoseItemsActOnTheCheckedSongs() {
		final ProfileActivity activity = nightDrive();
		final ListView list = (ListView) page(activity).getView().findViewById(R.id.list);
		list.requestLayout();
		idle();
		scrollUp(activity, list);
		// The drawn corner colour before any checking, to compare once the row is checked.
		final int unchecked = HomeActivityTest.drawnCorner(row(list, 1));
		// A 1000 ms hold on row 2 starts the multi-select, and the tap on row 1 then adds it, so
		// two rows end up checked.
		press(activity, row(list, 2), 1000);
		press(activity, row(list, 1), 0);
		// The list's action mode is read by reflection from its field; it is kept to perform a
		// menu item after the checks.
		final android.view.ActionMode mode = ReflectionHelpers.getField(list, "mChoiceActionMode");
		assertEquals(2, list.getCheckedItemCount());
		assertNotEquals(unchecked, HomeActivityTest.drawnCorner(row(list, 1)));
		// Its lines read through the checked tint
		for (int id : new int[] { R.id.line_one, R.id.line_two }) {
			// 4.5 is the contrast these tests require wherever text must read on a background.
			assertTrue(drawnContrast(row(list, 1), id, 0) >= 4.5);
		}
		mode.getMenu().performIdentifierAction(2, 0);
		// The queue now holds the checked songs in album order.
		assertArrayEquals(new long[] { songId("Ignition"), songId("City Lights") }, MusicUtils.getQueue());
		// The mini bar now takes the foot of the screen
		scrollUp(activity, list);
		// The rows are scrolled and checked again, and the action mode is fetched anew from the
		// list rather than reusing mode.
		press(activity, row(list, 2), 1000);
		press(activity, row(list, 1), 0);
		((android.view.ActionMode) ReflectionHelpers.getField(list, "mChoiceActionMode")).getMenu().performIdentifierAction(10, 0);
		idle();
		confirmDelete();
		// Only the album's header remains once both checked songs are deleted.
		assertEquals(Arrays.asList("Night Drive"), rows(list));
	}

	/**
	 * The most the line's drawn text stands out from the row's colour at its corner, as the row draws
	 * them over the page's colour under.
	 */
	public static double drawnContrast(View row, int lineId, int under) {
		// The row is drawn into a bitmap of its own size over the colour under, so translucent row
		// backgrounds blend as on screen.
		final Bitmap picture = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(picture);
		canvas.drawColor(under);
		row.draw(canvas);
		final View line = row.findViewById(lineId);
		// Starts at 1, the ratio of two equal colours, the lowest contrast there is.
		double most = 1;
		for (int x = line.getLeft(); x < line.getRight(); x++) {
			for (int y = line.getTop(); y < line.getBottom(); y++) {
				// Each pixel inside the line's bounds is compared with the pixel at (1, 1); the
				// best ratio is kept, so any glyph pixel that stands out enough passes.
				most = Math.max(most, HomeActivityTest.contrast(picture.getPixel(x, y), picture.getPixel(1, 1)));
			}
		}
		return most;
	}

	@Test
	public void albumAndFavouritesRowsAreLightOnTheDarkTheme() {
		// The dark theme preference is written before any activity starts, so the screens read it
		// at creation.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("holodark", true).commit();
		FavoritesStore.getInstance(app).addSongId(songId("Low Water"), "Low Water", "Morning Tides", "The Harbour");
		final ListView album = (ListView) page(nightDrive()).getView().findViewById(R.id.list);
		// The favourites profile opens with id 0 and no artist.
		final ListView favourites = (ListView) page(profile(app.getString(R.string.playlist_favorites),
				app.getString(R.string.playlist_favorites), null, 0)).getView().findViewById(R.id.list_base);
		// rows() lays both lists out so their row children exist before they are read.
		rows(album);
		rows(favourites);
		// Row 1 of the album is its first song after the header; row 0 of favourites is Low Water.
		for (View row : new View[] { row(album, 1), row(favourites, 0) }) {
			// Each line must reach a contrast of 4.5 against the blackish colour behind.
			assertLinesRead(row, app.getResources().getColor(R.color.blackish));
		}
	}

	@Test
	public void aProfilesMiniBarTakesTapsAndItsOpenPanelShowsThePlayerUnderTheToolbar() {
		final ProfileActivity activity = nightDrive();
		HomeActivityTest.playNightDrive();
		final SlidingUpPanelLayout panel = (SlidingUpPanelLayout) activity.findViewById(R.id.sliding_layout);
		// The finger on the play button pauses playback without opening the panel.
		HomeActivityTest.finger(activity, activity.findViewById(R.id.action_button_play));
		assertFalse(MusicUtils.isPlaying());
		assertFalse(panel.isExpanded());

		// A tap on the track's lines opens the panel: the player shows, the toolbar above it
		final View lines = activity.findViewById(R.id.bottom_action_bar_line_one);
		HomeActivityTest.finger(activity, lines);
		assertTrue(activity.findViewById(R.id.queue_layout).isShown());
		final Toolbar toolbar = (Toolbar) activity.findViewById(R.id.main_toolbar);
		final int[] bar = new int[2], player = new int[2];
		toolbar.getLocationInWindow(bar);
		activity.findViewById(R.id.player).getLocationInWindow(player);
		// The toolbar is shown and its bottom edge lies at or above the player's top.
		assertTrue(toolbar.isShown() && bar[1] + toolbar.getHeight() <= player[1]);
		assertTrue(options(activity).findItem(R.id.menu_search).isVisible());
		// Its search icon whole on it, under the status bar's padding
		final int[] search = new int[2];
		activity.findViewById(R.id.menu_search).getLocationInWindow(search);
		// The search icon's bottom lies within the toolbar, so none of it is cut off.
		assertTrue(search[1] + activity.findViewById(R.id.menu_search).getHeight() <= bar[1] + toolbar.getHeight());

		// Shut again, the mini bar stays
		HomeActivityTest.finger(activity, lines);
		assertFalse(activity.findViewById(R.id.queue_layout).isShown());
		// With the panel shut the mini bar is still shown.
		assertTrue(activity.findViewById(R.id.bottom_action_bar).isShown());
	}

	private ProfileActivity nightDrive() {
		// The album id is looked up from its name and artist, so it matches the MediaStore's
		// current row.
		return profile(MediaStore.Audio.Albums.CONTENT_TYPE, "Night Drive", "Neon Avenue",
				MusicUtils.getIdForAlbum(app, "Night Drive", "Neon Avenue"));
	}

	/** Opens the popup of the list's row and picks the item id. */
	private static PopupMenu popup(ListView list, int row, int id) {
		// rows() lays the list out first, so the row's child view exists to click.
		rows(list);
		list.getChildAt(row).findViewById(R.id.overflow).performClick();
		final PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		// The item is picked by calling the popup's listener directly, without touching the shown
		// menu.
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(id));
		return menu;
	}

	@Test
	public void albumSongPopupsPlayAndQueue() {
		final ListView list = (ListView) page(nightDrive()).getView().findViewById(R.id.list);
		final PopupMenu menu = popup(list, 1, R.id.play);
		assertEquals("Play", menu.getMenu().findItem(R.id.play).getTitle());
		// Titles are read from the default-locale resources.
		assertEquals("Add to queue", menu.getMenu().findItem(R.id.queue).getTitle());
		assertEquals("Ignition", MusicUtils.getTrackName());
		assertTrue(MusicUtils.isPlaying());
		popup(list, 2, R.id.queue);
		assertArrayEquals(new long[] { songId("Ignition"), songId("City Lights") }, MusicUtils.getQueue());
	}

	/** The profile's options menu, as its toolbar holds it. */
	private static android.view.Menu options(ProfileActivity activity) {
		// The options menu sits in the toolbar, not in the activity's own menu.
		return ((Toolbar) activity.findViewById(R.id.main_toolbar)).getMenu();
	}

	private long newPlaylist(String name) {
		final ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Playlists.NAME, name);
		// Insert returns the new row's URI, whose last path segment is the playlist id.
		return Long.parseLong(app.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values)
				.getLastPathSegment());
	}

	@Test
	public void albumProfileOptionsActOnTheAlbumsSongs() {
		final long drive = newPlaylist("Drive");
		final ProfileActivity activity = nightDrive();
		final android.view.Menu menu = options(activity);
		final long ignition = songId("Ignition"), cityLights = songId("City Lights");

		menu.performIdentifierAction(R.id.song_play, 0);
		// Playing the album replaces the queue with its songs in track order.
		assertArrayEquals(new long[] { ignition, cityLights }, MusicUtils.getQueue());
		assertTrue(MusicUtils.isPlaying());
		menu.performIdentifierAction(R.id.play_selection, 0);
		// play_selection leaves the queue as ignition, ignition, cityLights, cityLights, as traced
		// here.
		assertArrayEquals(new long[] { ignition, ignition, cityLights, cityLights }, MusicUtils.getQueue());
		menu.performIdentifierAction(R.id.addto_queue, 0);
		// addto_queue appends the album's two songs at the end.
		assertArrayEquals(new long[] { ignition, ignition, cityLights, cityLights, ignition, cityLights }, MusicUtils.getQueue());

		// The submenu lists the playlists, as the popups' do
		menu.performIdentifierAction(R.id.addto_playlist, 0);
		final android.view.SubMenu playlists = menu.findItem(R.id.addto_playlist).getSubMenu();
		assertEquals("Drive", playlists.getItem(1).getTitle().toString());
		// The submenu item is performed by a literal id; the assertion after it shows Drive then
		// holds the album's songs in order.
		playlists.performIdentifierAction(8, 0);
		assertArrayEquals(new long[] { ignition, cityLights }, MusicUtils.getSongListForPlaylist(app, drive));

		assertTrue(menu.findItem(R.id.goto_artist).isVisible());
		menu.performIdentifierAction(R.id.goto_artist, 0);
		// The intent the go-to-artist item started, read back without launching it.
		final Intent artist = shadowOf(activity).getNextStartedActivity();
		assertEquals(MediaStore.Audio.Artists.CONTENT_TYPE, artist.getStringExtra("mime_type"));
		assertEquals("Neon Avenue", artist.getStringExtra("artist_name"));

		menu.performIdentifierAction(R.id.song_delete, 0);
		idle();
		confirmDelete();
		// No song of the album is left in the MediaStore after the confirmed delete.
		assertEquals(0, MusicUtils.getSongListForAlbum(app, MusicUtils.getIdForAlbum(app, "Night Drive", "Neon Avenue")).length);
		assertEquals(Arrays.asList("Night Drive"), rows((ListView) page(activity).getView().findViewById(R.id.list)));
	}

	@Test
	public void artistAndPlaylistProfileOptionsActOnTheirOwnSongs() {
		final ProfileActivity artist = profile(MediaStore.Audio.Artists.CONTENT_TYPE, "The Harbour", "The Harbour",
				artistId("The Harbour"));
		options(artist).performIdentifierAction(R.id.addto_queue, 0);
		assertArrayEquals(MusicUtils.getSongListForArtist(app, artistId("The Harbour")), MusicUtils.getQueue());
		// The Harbour has three songs, all queued in the order getSongListForArtist gives.
		assertEquals(3, MusicUtils.getQueue().length);
		assertTrue(options(artist).findItem(R.id.goto_artist).isVisible());

		final long drive = newPlaylist("Drive");
		final long[] members = { songId("Shoreline"), songId("Ignition") };
		MusicUtils.addToPlaylist(app, members, drive);
		final ProfileActivity playlist = profile(MediaStore.Audio.Playlists.CONTENT_TYPE, "Drive", null, drive);
		options(playlist).performIdentifierAction(R.id.song_play, 0);
		assertArrayEquals(members, MusicUtils.getQueue());
		// No artist to go to
		assertTrue(!options(playlist).findItem(R.id.goto_artist).isVisible());
	}

	@Test
	public void playAllPlaysAPlaylistInOrderAndTheButtonShufflesAnArtist() {
		final long drive = newPlaylist("Drive");
		final long[] members = { songId("Shoreline"), songId("Ignition") };
		MusicUtils.addToPlaylist(app, members, drive);
		options(profile(MediaStore.Audio.Playlists.CONTENT_TYPE, "Drive", null, drive))
				.performIdentifierAction(R.id.menu_overflow_play, 0);
		assertArrayEquals(members, MusicUtils.getQueue());
		assertEquals(MusicPlaybackService.SHUFFLE_NONE, MusicUtils.getShuffleMode());

		final long harbour = artistId("The Harbour");
		profile(MediaStore.Audio.Artists.CONTENT_TYPE, "The Harbour", "The Harbour", harbour).findViewById(R.id.fab)
				.performClick();
		final long[] queue = MusicUtils.getQueue();
		final long[] songs = MusicUtils.getSongListForArtist(app, harbour);
		// Both lists are sorted so only their membership is compared, since shuffle may reorder
		// the queue.
		Arrays.sort(queue);
		Arrays.sort(songs);
		assertArrayEquals(songs, queue);
		assertEquals(MusicPlaybackService.SHUFFLE_NORMAL, MusicUtils.getShuffleMode());
	}

	@Test
	public void albumInfoClosesByBackAndByItsXLeavingTheHeaderWhole() {
		final ProfileActivity activity = nightDrive();
		final Button info = (Button) page(activity).getView().findViewById(R.id.info);
		assertEquals("Info", info.getText().toString());
		// The first opening is closed with Back, the second below with the toolbar's X.
		info.performClick();
		idle();
		activity.onBackPressed();
		idle();
		page(activity).getView().findViewById(R.id.info).performClick();
		idle();
		// The info toolbar belongs to the fragment now in the base content container.
		final Toolbar bar = (Toolbar) activity.getSupportFragmentManager().findFragmentById(R.id.activity_base_content)
				.getView().findViewById(R.id.detail_toolbar);
		// The white X stands on a dark bar
		assertTrue(ApolloUtils.isColorDark(((ColorDrawable) bar.getBackground()).getColor()));
		((View) ReflectionHelpers.getField(bar, "mNavButtonView")).performClick();
		// The X's click is handled on the looper.
		idle();
		// The X popped only the info screen: no back stack entries remain and the activity is not
		// finishing.
		assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
		assertTrue(!activity.isFinishing());
		// The header's title, subtitle and button show again after the info closes.
		for (int id : new int[] { R.id.carousel_title, R.id.carousel_subtitle, R.id.fab }) {
			assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
		}
	}

	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void aPickedPhotoShowsInTheAlbumHeaderAndIsCached() throws Exception {
		final File picked = new File(music, "cover.png");
		// A 40 by 30 cover, so a width of 40 shows this image is the one displayed.
		final android.graphics.Bitmap cover = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(picked)) {
			cover.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		// The picker hands back a content URI whose _data is the file
		final Uri uri = Uri.parse("content://picker/images/1");
		// The first pick answers with a cursor whose _data column holds the file's path.
		final org.robolectric.fakes.RoboCursor cursor = new org.robolectric.fakes.RoboCursor();
		cursor.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
		cursor.setResults(new Object[][] { { picked.getPath() } });
		shadowOf(app.getContentResolver()).setCursor(uri, cursor);

		// One from a provider that has no file path column leaves the header as it was
		final Uri noPath = Uri.parse("content://picker/images/2");
		// The second pick answers with a cursor that has only a display name.
		final org.robolectric.fakes.RoboCursor named = new org.robolectric.fakes.RoboCursor();
		named.setColumnNames(Arrays.asList(MediaStore.Images.Media.DISPLAY_NAME));
		named.setResults(new Object[][] { { "cover.png" } });
		shadowOf(app.getContentResolver()).setCursor(noPath, named);

		final ProfileActivity activity = nightDrive();
		final android.graphics.drawable.Drawable before = ((android.widget.ImageView) activity
				.findViewById(R.id.carousel_photo)).getDrawable();
		pickPhoto(activity, noPath);
		// The same drawable object is still shown, so the pick without a path changed nothing.
		assertEquals(before, ((android.widget.ImageView) activity.findViewById(R.id.carousel_photo)).getDrawable());
		pickPhoto(activity, uri);

		final android.graphics.Bitmap shown = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) activity
				.findViewById(R.id.carousel_photo)).getDrawable()).getBitmap();
		// Width 40 shows the picked cover is displayed.
		assertEquals(40, shown.getWidth());
		// The displayed bitmap is also the one cached under the album's key, built from the album
		// and artist names.
		assertEquals(shown, com.dratetia.nexplayplus.cache.ImageFetcher.getInstance(app)
				.getCachedBitmap(com.dratetia.nexplayplus.cache.ImageFetcher.generateAlbumCacheKey("Night Drive", "Neon Avenue")));
	}

	/** Picks the photo at the uri through the profile's "Change photo" item and the picker. */
	private static void pickPhoto(ProfileActivity activity, Uri uri) {
		// This options item opens a dialog, and the idle lets it appear before its first row is
		// clicked.
		options(activity).performIdentifierAction(R.id.menu_popup_playlist, 0);
		idle();
		((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		final Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The app asks for content with ACTION_GET_CONTENT; the test answers that request with the
		// uri as its result.
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(uri));
	}

	@Test
	public void artistProfileShowsItsAlbumsUnderItsLabelAndName() {
		final ProfileActivity activity = profile(MediaStore.Audio.Artists.CONTENT_TYPE, "The Harbour", "The Harbour",
				artistId("The Harbour"));
		final ListView list = (ListView) page(activity).getView().findViewById(R.id.list_base);

		assertEquals(Arrays.asList("Evening Tides", "Morning Tides"), rows(list));
		// With no subtitle the name sits at the header's foot, the "ARTIST" label above it
		final View name = activity.findViewById(R.id.carousel_title);
		// The name's bottom equals its parent's height and the label ends where the name begins.
		assertEquals(((View) name.getParent()).getHeight(), name.getBottom());
		assertEquals(name.getTop(), activity.findViewById(R.id.carousel_label).getBottom());
	}

	@Test
	public void artistProfileSortItemsOrderItsAlbums() {
		final ProfileActivity activity = profile(MediaStore.Audio.Artists.CONTENT_TYPE, "The Harbour", "The Harbour",
				artistId("The Harbour"));
		// The Z to A sort reverses the albums' name order.
		options(activity).performIdentifierAction(R.id.menu_overflow_sort_za, 0);
		idle();
		assertEquals(Arrays.asList("Morning Tides", "Evening Tides"),
				rows((ListView) page(activity).getView().findViewById(R.id.list_base)));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void artistProfileLongPressChecksItsAlbumRowsWhoseLinesReadThroughTheTint() {
		final ProfileActivity activity = profile(MediaStore.Audio.Artists.CONTENT_TYPE, "The Harbour", "The Harbour",
				artistId("The Harbour"));
		final ListView list = (ListView) page(activity).getView().findViewById(R.id.list_base);
		// The drawn corner of row 2 before it is checked.
		final int unchecked = HomeActivityTest.drawnCorner(row(list, 2));
		// A 1000 ms hold on row 2 starts the multi-select, and the tap on row 3 adds it.
		press(activity, row(list, 2), 1000);
		press(activity, row(list, 3), 0);
		assertEquals(2, list.getCheckedItemCount());
		assertNotEquals(unchecked, HomeActivityTest.drawnCorner(row(list, 2)));
		for (int id : new int[] { R.id.line_one, R.id.line_two }) {
			// The lines are drawn over the profile background colour, the page colour under these
			// rows.
			assertTrue(drawnContrast(row(list, 3), id, app.getResources().getColor(R.color.profile_background)) >= 4.5);
		}
	}

	private long artistId(String name) {
		final android.database.Cursor c = app.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Artists._ID }, MediaStore.Audio.Artists.ARTIST + "=?", new String[] { name }, null);
		// Takes the first matching row; when no artist has that name getLong throws and the test
		// fails.
		c.moveToFirst();
		final long id = c.getLong(0);
		c.close();
		return id;
	}

	/** A finger through the window from the first point over the others to the last. */
	private static void gesture(FragmentActivity activity, float[]... points) {
		for (int i = 0; i < points.length; i++) {
			// The first point is the down, the last the up and all others moves; no time passes
			// between them.
			final int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			final long now = SystemClock.uptimeMillis();
			final MotionEvent event = MotionEvent.obtain(now, now, action, points[i][0], points[i][1], 0);
			activity.getWindow().getDecorView().dispatchTouchEvent(event);
			event.recycle();
		}
		// The idle after the lift lets the list handle any drop, swipe or reload.
		idle();
	}

	/** The point of the view at the share of its width, halfway down, in the window. */
	private static float[] at(View view, float share) {
		final int[] xy = new int[2];
		view.getLocationInWindow(xy);
		// Window coordinates: x at the share of the view's width, y at its vertical middle.
		return new float[] { xy[0] + view.getWidth() * share, xy[1] + view.getHeight() / 2f };
	}

	@Test
	public void playlistProfileShowsItsMembersADragByTheHandleReordersAndASwipeRemovesOne() {
		final long playlist = newPlaylist("Drive");
		final long[] members = { songId("Shoreline"), songId("Ignition"), songId("Low Water") };
		MusicUtils.addToPlaylist(app, members, playlist);
		final ProfileActivity activity = profile(MediaStore.Audio.Playlists.CONTENT_TYPE, "Drive", null, playlist);
		final ListView list = (ListView) page(activity).getView().findViewById(R.id.list_base);
		assertEquals(Arrays.asList("Shoreline", "Ignition", "Low Water"), rows(list));
		list.requestLayout();
		idle();

		// Shoreline by its handle down to the last row
		final float[] handle = at(list.getChildAt(0).findViewById(R.id.drag_handle), 0.5f);
		final float[] last = at(list.getChildAt(2), 0.5f);
		gesture(activity, handle, new float[] { handle[0], (handle[1] + last[1]) / 2 }, new float[] { handle[0], last[1] },
				new float[] { handle[0], last[1] });
		// Shoreline moved from first to last, so the playlist reads Ignition, Low Water,
		// Shoreline.
		assertArrayEquals(new long[] { members[1], members[2], members[0] }, MusicUtils.getSongListForPlaylist(app, playlist));

		// Ignition swiped sideways through the profile's pager
		final View ignition = list.getChildAt(0);
		// Twelve points from 30% to 85% of the row's width, steps of 5%: 0.3 + 11 * 0.05 = 0.85.
		final float[][] swipe = new float[12][];
		for (int i = 0; i < swipe.length; i++) {
			swipe[i] = at(ignition, 0.3f + i * 0.05f);
		}
		gesture(activity, swipe);
		// Ignition is gone from both the list and the stored playlist.
		assertEquals(Arrays.asList("Low Water", "Shoreline"), rows(list));
		assertArrayEquals(new long[] { members[2], members[0] }, MusicUtils.getSongListForPlaylist(app, playlist));
	}

	@Test
	public void favouritesProfileListsTheFavourites() {
		FavoritesStore.getInstance(app).addSongId(songId("Low Water"), "Low Water", "Morning Tides", "The Harbour");
		FavoritesStore.getInstance(app).addSongId(songId("City Lights"), "City Lights", "Night Drive", "Neon Avenue");
		final ProfileActivity activity = profile(app.getString(R.string.playlist_favorites),
				app.getString(R.string.playlist_favorites), null, 0);
		final ListView list = (ListView) page(activity).getView().findViewById(R.id.list_base);

		// Favourites are listed in the order they were added.
		assertEquals(Arrays.asList("Low Water", "City Lights"), rows(list));
	}

	@Test
	public void favouritesProfileFollowsTheHeartOnScreenAndBehindAnotherScreen() {
		FavoritesStore.getInstance(app).addSongId(songId("Low Water"), "Low Water", "Morning Tides", "The Harbour");
		final String favorites = app.getString(R.string.playlist_favorites);
		final ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class,
				new Intent(app, ProfileActivity.class).putExtra("mime_type", favorites).putExtra("name", favorites)
						.putExtra("id", -1L)).setup();
		idle();
		// Queues Low Water then Ignition and plays from position 0, with no shuffle.
		MusicUtils.playAll(app, new long[] { songId("Low Water"), songId("Ignition") }, 0, false);
		final ListView list = (ListView) page(controller.get()).getView().findViewById(R.id.list_base);
		assertEquals(Arrays.asList("Low Water"), rows(list));

		// The player's heart on the profile's own panel unmarks the playing song
		controller.get().openProfileSlider();
		HomeActivityTest.settle(controller.get().findViewById(R.id.sliding_layout), 60);
		// The favourite item unmarks Low Water, the song playing, so the list empties.
		options(controller.get()).performIdentifierAction(R.id.menu_item_favorite, 0);
		idle();
		assertEquals(Collections.emptyList(), rows(list));

		// Marked behind another screen (car mode's heart), seen on return
		controller.pause().stop();
		MusicUtils.next();
		MusicUtils.toggleFavorite();
		controller.restart().resume();
		idle();
		assertEquals(Arrays.asList("Ignition"), rows(list));
	}

	@Test
	public void favouritesShortcutPlaysTheFavourites() {
		FavoritesStore.getInstance(app).addSongId(songId("Low Water"), "Low Water", "Morning Tides", "The Harbour");
		final String favorites = app.getString(R.string.playlist_favorites);
		// Of the broadcasts sent, the last one carrying a shortcut intent is kept.
		shadowOf(profile(favorites, favorites, null, -1)).clickMenuItem(R.id.menu_create_shortcut);
		Intent shortcut = null;
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if (sent.hasExtra(Intent.EXTRA_SHORTCUT_INTENT)) {
				shortcut = sent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
			}
		}
		// Starting the shortcut activity with that intent plays the favourites.
		Robolectric.buildActivity(ShortcutActivity.class, shortcut).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(MusicUtils.isPlaying());
		assertArrayEquals(new long[] { songId("Low Water") }, MusicUtils.getQueue());
	}

	@Test
	public void recentlyAddedListsNewestFirstAndMoreOpensTheFullList() {
		final List<String> newest = new ArrayList<String>();
		for (Song song : new com.dratetia.nexplayplus.loaders.LastAddedLoader(app).loadInBackground()) {
			newest.add(song.mSongName);
		}
		final RecentAddedActivity activity = start(RecentAddedActivity.class, new Intent(app, RecentAddedActivity.class));
		final ListView list = (ListView) activity.findViewById(R.id.list_base);
		final List<String> shown = rows(list);
		// The screen shows other rows above the newest songs, so only the list's tail is compared
		// with the loader's order.
		assertEquals(newest, shown.subList(shown.size() - newest.size(), shown.size()));

		activity.findViewById(R.id.textbar).performClick();
		idle();
		// The static flag is set while the full list is open and cleared by Back.
		assertTrue(LastAddedFragment.isLastAdded());
		assertEquals(newest, rows(fullLastAdded(activity)));
		activity.onBackPressed();
		assertTrue(!LastAddedFragment.isLastAdded());
	}

	/** The list of the open "more" screen of the newest songs. */
	private static ListView fullLastAdded(FragmentActivity activity) {
		return moreList(activity, FullLastAddedFragment.class);
	}

	/** The list of the open "more" screen of the type. */
	private static ListView moreList(FragmentActivity activity, Class<? extends Fragment> type) {
		// The first fragment of the type, in the manager's order.
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return (ListView) fragment.getView().findViewById(R.id.list_base);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	@Test
	public void recentlyAddedMultiSelectQueuesTheCheckedSongsUnderItsHeader() {
		final List<Song> newest = new com.dratetia.nexplayplus.loaders.LastAddedLoader(app).loadInBackground();
		final RecentAddedActivity activity = start(RecentAddedActivity.class, new Intent(app, RecentAddedActivity.class));
		final ListView list = (ListView) activity.findViewById(R.id.list_base);
		rows(list);
		// Position 0 is the header: the first and the last song are checked
		list.setItemChecked(1, true);
		list.setItemChecked(newest.size(), true);
		((android.view.ActionMode) ReflectionHelpers.getField(list, "mChoiceActionMode")).getMenu().performIdentifierAction(2, 0);
		// The queue holds the two checked songs in list order.
		assertArrayEquals(new long[] { newest.get(0).mSongId, newest.get(newest.size() - 1).mSongId }, MusicUtils.getQueue());
	}

	@Test
	public void mostPlayedDeleteTakesOnlyTheConfirmedSongsFromTheStoreAndTheList() {
		final MostPlayedStore store = MostPlayedStore.getInstance(app);
		store.addSongId(songId("Ignition"), "Ignition", "Night Drive", "Neon Avenue");
		store.addSongId(songId("Low Water"), "Low Water", "Morning Tides", "The Harbour");
		final RecentAddedActivity activity = start(RecentAddedActivity.class, new Intent(app, RecentAddedActivity.class));
		activity.findViewById(R.id.mostplayed_holder).performClick();
		idle();
		final ListView list = moreList(activity, MostPlayedFragment.class);
		final List<String> both = rows(list);
		// A tap plays from the first row, paused at once so no play counts meanwhile
		list.performItemClick(list.getChildAt(0), 0, 0);
		MusicUtils.playOrPause();
		// The second row checked and deleted, the question cancelled: both stay
		list.setItemChecked(1, true);
		((android.view.ActionMode) ReflectionHelpers.getField(list, "mChoiceActionMode")).getMenu().performIdentifierAction(10, 0);
		idle();
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(store.exists(songId("Ignition")) && store.exists(songId("Low Water")));
		assertEquals(both, rows(list));
		// Asked again and confirmed: the list drops it
		list.setItemChecked(1, true);
		((android.view.ActionMode) ReflectionHelpers.getField(list, "mChoiceActionMode")).getMenu().performIdentifierAction(10, 0);
		idle();
		confirmDelete();
		// Only the first row remains.
		assertEquals(both.subList(0, 1), rows(list));
		activity.onBackPressed();
	}

	@Test
	public void recentlyAddedRowsReadOnTheDarkThemeAndItsMoreScreenStaysLight() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("holodark", true).commit();
		MostPlayedStore.getInstance(app).addSongId(songId("Ignition"), "Ignition", "Night Drive", "Neon Avenue");
		final RecentAddedActivity activity = start(RecentAddedActivity.class, new Intent(app, RecentAddedActivity.class));
		rows((ListView) activity.findViewById(R.id.list_base));
		// The suggestion card, the most-played card and the last added rows, on the dark page
		final int dark = app.getResources().getColor(R.color.action_bar);
		for (int id : new int[] { R.id.suggest_me, R.id.mostitem, R.id.list_base }) {
			assertLinesRead(activity.findViewById(id), dark);
		}
		activity.findViewById(R.id.textbar).performClick();
		idle();
		final ListView more = fullLastAdded(activity);
		rows(more);
		assertLinesRead(more, app.getResources().getColor(R.color.profile_background));
	}

	@Test
	public void recentlyAddedWithNothingNewSaysSoInALightLineOnTheDarkTheme() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("holodark", true).commit();
		final ContentValues added = new ContentValues();
		// Sixty days ago, set on every song since there is no selection, so no song counts as
		// recently added.
		added.put(MediaStore.Audio.Media.DATE_ADDED, System.currentTimeMillis() / 1000 - 60L * 24 * 3600);
		app.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, added, null, null);
		final RecentAddedActivity activity = start(RecentAddedActivity.class, new Intent(app, RecentAddedActivity.class));
		final TextView empty = (TextView) activity.findViewById(R.id.empty);
		assertEquals(app.getString(R.string.empty_last_added), empty.getText().toString());
		// The empty message must reach 4.5 contrast against the dark page.
		assertTrue(HomeActivityTest.contrast(empty.getCurrentTextColor(), app.getResources().getColor(R.color.action_bar)) >= 4.5);
	}

	/** The view holds row lines, and each reads on the colour. */
	private static void assertLinesRead(View view, int behind) {
		final List<TextView> lines = new ArrayList<TextView>();
		collectLines(view, lines);
		// At least one line must be found, or the loop below would pass without checking anything.
		assertFalse(lines.isEmpty());
		for (TextView line : lines) {
			assertTrue(HomeActivityTest.contrast(line.getCurrentTextColor(), behind) >= 4.5);
		}
	}

	private static void collectLines(View view, List<TextView> lines) {
		// A line is collected without searching its own children; other groups are searched depth
		// first.
		if (view.getId() == R.id.line_one || view.getId() == R.id.line_two) {
			lines.add((TextView) view);
		} else if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				collectLines(((android.view.ViewGroup) view).getChildAt(i), lines);
			}
		}
	}

	@Test
	public void theLastRowOfAnAlbumAndAPlaylistScrollsClearOfTheShuffleButtonAndOpensItsPopup() {
		final long playlist = newPlaylist("Twice");
		final List<Song> songs = new SongLoader(app).loadInBackground();
		// Every song twice, ten rows, so the playlist is long enough to need scrolling.
		final long[] twice = new long[songs.size() * 2];
		for (int i = 0; i < twice.length; i++) {
			twice[i] = songs.get(i % songs.size()).mSongId;
		}
		MusicUtils.addToPlaylist(app, twice, playlist);
		final ProfileActivity album = nightDrive();
		// Playback starts so the mini bar takes the foot of the screen while the lists scroll.
		HomeActivityTest.playNightDrive();
		assertTheLastRowsPopupOpens(album, R.id.list);
		assertTheLastRowsPopupOpens(profile(MediaStore.Audio.Playlists.CONTENT_TYPE, "Twice", null, playlist), R.id.list_base);
	}

	/** A finger scrolls the profile's list to its end and taps the last row's overflow: its popup opens. */
	private static void assertTheLastRowsPopupOpens(ProfileActivity activity, int listId) {
		final ListView list = (ListView) page(activity).getView().findViewById(listId);
		list.requestLayout();
		idle();
		// Four upward drags of 300 px each to reach the end of the list.
		for (int i = 0; i < 4; i++) {
			scrollUp(activity, list);
		}
		// The popup in hand before the tap; a new instance afterwards shows the tap opened one.
		final PopupMenu before = ShadowPopupMenu.getLatestPopupMenu();
		press(activity, row(list, list.getCount() - 1).findViewById(R.id.overflow), 0);
		assertNotSame(before, ShadowPopupMenu.getLatestPopupMenu());
	}

	@Test
	public void fileBrowserListsAFolderAndATapOnASongPlaysIt() {
		final FileActivity activity = start(FileActivity.class, new Intent(app, FileActivity.class));
		final ListView list = (ListView) activity.findViewById(R.id.list_base);
		// The storage root holds only the Music folder.
		assertEquals(Arrays.asList("Music"), rows(list));

		list.performItemClick(list.getChildAt(0), 0, 0);
		idle();
		// The parent row first, then the files sorted by name.
		assertEquals(Arrays.asList("..", "harbour_first_light.mp3", "harbour_low_water.mp3", "harbour_shoreline.mp3",
				"neon_city_lights.mp3", "neon_ignition.mp3"), rows(list));
		// Position 2 is harbour_low_water.mp3, so Low Water plays.
		list.performItemClick(list.getChildAt(2), 2, 2);
		idle();
		assertEquals("Low Water", MusicUtils.getTrackName());
	}

	@Test
	public void albumProfileDropsItsDeletedSongsToTheLast() {
		final ProfileActivity activity = nightDrive();
		final ListView list = (ListView) page(activity).getView().findViewById(R.id.list);
		// Row 1 is the first song under the header; after it is deleted the next song moves up to
		// row 1.
		deleteFromPopup(list, 1, R.id.delete);
		assertEquals(Arrays.asList("Night Drive", "City Lights"), rows(list));
		deleteFromPopup(list, 1, R.id.delete);
		assertEquals(Arrays.asList("Night Drive"), rows(list));
	}

	@Test
	public void removingTheLastFavouriteEmptiesTheList() {
		FavoritesStore.getInstance(app).addSongId(songId("Low Water"), "Low Water", "Morning Tides", "The Harbour");
		final ProfileActivity activity = profile(app.getString(R.string.playlist_favorites),
				app.getString(R.string.playlist_favorites), null, 0);
		final ListView list = (ListView) page(activity).getView().findViewById(R.id.list_base);
		assertEquals(Arrays.asList("Low Water"), rows(list));
		list.showContextMenuForChild(list.getChildAt(0));
		// Play, queue, play next, add to playlist, more by artist, ringtone, remove from favourites
		shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(6);
		idle();
		assertEquals(Collections.emptyList(), rows(list));
	}

	@Test
	public void fileBrowserDropsAFileDeletedFromItsMenu() {
		final FileActivity activity = start(FileActivity.class, new Intent(app, FileActivity.class));
		final ListView list = (ListView) activity.findViewById(R.id.list_base);
		rows(list);
		list.performItemClick(list.getChildAt(0), 0, 0);
		idle();
		// Row 1, after "..", is the first file.
		assertEquals("harbour_first_light.mp3", rows(list).get(1));
		deleteFromPopup(list, 1, R.id.song_delete);
		assertEquals(Arrays.asList("..", "harbour_low_water.mp3", "harbour_shoreline.mp3", "neon_city_lights.mp3",
				"neon_ignition.mp3"), rows(list));
	}

	@Test
	public void aPlaylistRowsPopupRemovesItFromTheShownPlaylist() {
		final long playlist = newPlaylist("Drive");
		MusicUtils.addToPlaylist(app, new long[] { songId("Shoreline"), songId("Ignition") }, playlist);
		final ListView list = (ListView) page(profile(MediaStore.Audio.Playlists.CONTENT_TYPE, "Drive", null, playlist))
				.getView().findViewById(R.id.list_base);
		// The item is picked by a literal id on row 0, Shoreline.
		popup(list, 0, 15);
		idle();
		// Shoreline leaves both the list and the stored playlist.
		assertEquals(Arrays.asList("Ignition"), rows(list));
		assertArrayEquals(new long[] { songId("Ignition") }, MusicUtils.getSongListForPlaylist(app, playlist));
	}

	@Test
	public void aPlaylistWhoseLastSongIsDeletedShowsNoRows() {
		final long playlist = newPlaylist("One");
		MusicUtils.addToPlaylist(app, new long[] { songId("Shoreline") }, playlist);
		final ListView list = (ListView) page(profile(MediaStore.Audio.Playlists.CONTENT_TYPE, "One", null, playlist))
				.getView().findViewById(R.id.list_base);
		assertEquals(Arrays.asList("Shoreline"), rows(list));
		// Row 0 is the playlist's only song.
		deleteFromPopup(list, 0, R.id.delete);
		assertEquals(Collections.emptyList(), rows(list));
	}

	@Test
	public void playlistAndGenreProfilesDropADeletedSong() {
		final long playlist = newPlaylist("Drive");
		MusicUtils.addToPlaylist(app, new long[] { songId("Shoreline"), songId("Ignition") }, playlist);
		ListView list = (ListView) page(profile(MediaStore.Audio.Playlists.CONTENT_TYPE, "Drive", null, playlist))
				.getView().findViewById(R.id.list_base);
		deleteFromPopup(list, 0, R.id.delete);
		assertEquals(Arrays.asList("Ignition"), rows(list));

		// The first genre row the resolver returns, unsorted.
		final android.database.Cursor genre = app.getContentResolver().query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
				new String[] { "_id", "name" }, null, null, null);
		genre.moveToFirst();
		list = (ListView) page(profile(MediaStore.Audio.Genres.CONTENT_TYPE, genre.getString(1), null, genre.getLong(0)))
				.getView().findViewById(R.id.list_base);
		genre.close();
		// The count before deleting, compared with the count after since the genre's songs are not
		// named here.
		final int before = rows(list).size();
		deleteFromPopup(list, 1, R.id.delete);
		assertEquals(before - 1, rows(list).size());
	}
}
