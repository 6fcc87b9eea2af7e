/*
 * Drives playback end to end the way the screens do: most calls go through MusicUtils' static
 * methods, which reach the MusicPlaybackService bound in bind() and destroyed in unbind(). Time
 * comes from the paused main looper's clock: idle advances it, and play positions, track ends and
 * posted callbacks follow it, which is why positions can be asserted to the millisecond. Tests
 * cover transport controls, repeat and shuffle, queue edits, shake to skip, favourites, most
 * played, last added, playlists, library song lists and file playback, each over the five samples.
 */
package com.dratetia.nexplayplus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.view.menu.MenuBuilder;
import android.view.SubMenu;

import com.dratetia.nexplayplus.host.FakeMediaStore;
import com.dratetia.nexplayplus.host.MediaPlayerDurations;
import com.dratetia.nexplayplus.host.PlaybackServiceHost;
import com.dratetia.nexplayplus.loaders.LastAddedLoader;
import com.dratetia.nexplayplus.loaders.NowPlayingCursor;
import com.dratetia.nexplayplus.loaders.QueueLoader;
import com.dratetia.nexplayplus.provider.MostPlayedStore;
import com.dratetia.nexplayplus.utils.MusicUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/**
 * Playback as the screens drive it: MusicUtils bound to MusicPlaybackService, which plays the
 * sample files through MediaPlayer (Robolectric's, given each file's real length) and reads them
 * from the MediaStore stand-in. Samples: Morning Tides (First Light 2.16 s, Low Water 3.17 s),
 * Evening Tides (Shoreline), Night Drive (Ignition, City Lights 4.18 s).
 */
@RunWith(RobolectricTestRunner.class)
public class MusicPlaybackServiceTest {

	/**
	 * Absolute so that the paths handed to the media store, the duration table and the file-based
	 * lookups all name the same files whatever the working directory.
	 */
	private static final File SAMPLES = new File("stubs/host/samples").getAbsoluteFile();

	private Application app;
	/**
	 * Kept so unbind() can destroy the service, and so the shake test can deliver a start command
	 * to it.
	 */
	private ServiceController<MusicPlaybackService> service;

	@Before
	public void bind() {
		// The order matters: the media store and the durations are installed before the service
		// is, so the service sees the samples from its first query.
		app = RuntimeEnvironment.getApplication();
		FakeMediaStore.install(SAMPLES);
		MediaPlayerDurations.install(SAMPLES);
		service = PlaybackServiceHost.install(app);
		MusicUtils.bindToService(app, null);
		// Runs what binding left queued on the main looper before any test calls MusicUtils.
		idle(0);
	}

	@After
	public void unbind() {
		service.destroy();
		// The bound service is held in a static field, so it is cleared to keep the next test's
		// bind() from reaching this destroyed instance.
		MusicUtils.mService = null;
	}

	/**
	 * Advances the main looper's clock by ms and runs every task that falls due; idle(0) only runs
	 * what is already due.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Looks a song's _ID up by its exact title. The result of moveToFirst is not checked, so a
	 * title with no row fails in getLong.
	 */
	private long id(String title) {
		final Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media._ID }, MediaStore.Audio.Media.TITLE + "=?", new String[] { title },
				null);
		c.moveToFirst();
		final long id = c.getLong(0);
		c.close();
		return id;
	}

	/**
	 * The extra 20 ms carries the clock just past the end of the track so its completion fires.
	 * For example, 300 ms into City Lights (4180 ms) this idles 4180 - 300 + 20 = 3900 ms.
	 */
	private void playToEnd() {
		idle(MusicUtils.duration() - MusicUtils.position() + 20);
	}

	@Test
	public void playAlbumFromItsSecondSongAdvances() {
		final long album = MusicUtils.getIdForAlbum(app, "Morning Tides", "The Harbour");
		// Position 1 is the album's second track, so Low Water plays rather than First Light.
		MusicUtils.playAlbum(app, album, 1);

		assertEquals("Low Water", MusicUtils.getTrackName());
		assertEquals("The Harbour", MusicUtils.getArtistName());
		assertEquals("Morning Tides", MusicUtils.getAlbumName());
		assertEquals(album, MusicUtils.getCurrentAlbumId());
		assertTrue(MusicUtils.getFilePath().endsWith("harbour_low_water.mp3"));
		assertTrue(MusicUtils.isPlaying());
		// 3168 ms is Low Water's real length as the durations table reports it.
		assertEquals(3168, MusicUtils.duration());
		idle(1000);
		// The position follows the looper clock exactly: 1000 ms idled from 0 gives 1000.
		assertEquals(1000, MusicUtils.position());
		assertTrue(shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> MusicPlaybackService.META_CHANGED.equals(i.getAction())));
	}

	@Test
	public void pauseKeepsThePositionAndPlayResumes() {
		MusicUtils.playAll(app, new long[] { id("City Lights") }, 0, false);
		idle(500);
		MusicUtils.playOrPause();
		assertFalse(MusicUtils.isPlaying());
		idle(1000);
		// The 1000 ms idled while paused add nothing: the position stays at the 500 reached before
		// the pause.
		assertEquals(500, MusicUtils.position());

		MusicUtils.playOrPause();
		idle(700);
		assertTrue(MusicUtils.isPlaying());
		// Resuming continues from the paused spot: 500 + 700 = 1200.
		assertEquals(1200, MusicUtils.position());
	}

	@Test
	public void nextPreviousAndSeek() {
		final long[] list = { id("Ignition"), id("City Lights"), id("Shoreline") };
		MusicUtils.playAll(app, list, 0, false);
		MusicUtils.next();
		assertEquals(list[1], MusicUtils.getCurrentAudioId());
		MusicUtils.previous(app);
		assertEquals(list[0], MusicUtils.getCurrentAudioId());
		MusicUtils.seek(1500);
		idle(300);
		// Seeking to 1500 and then playing for 300 ms gives 1500 + 300 = 1800.
		assertEquals(1800, MusicUtils.position());
		assertTrue(MusicUtils.isPlaying());
	}

	@Test
	public void endOfTheQueueFollowsTheRepeatMode() {
		final long[] list = { id("Ignition"), id("First Light") };
		// Index 1 is the last entry, so the first track end already reaches the end of the queue.
		MusicUtils.playAll(app, list, 1, false);

		// From the starting mode, repeat cycles none, then all, then current, then back to none.
		MusicUtils.cycleRepeat();
		assertEquals(MusicPlaybackService.REPEAT_ALL, MusicUtils.getRepeatMode());
		playToEnd();
		// With repeat all, the end of the last track wraps round to index 0.
		assertEquals(list[0], MusicUtils.getCurrentAudioId());
		assertTrue(MusicUtils.isPlaying());

		MusicUtils.cycleRepeat();
		assertEquals(MusicPlaybackService.REPEAT_CURRENT, MusicUtils.getRepeatMode());
		playToEnd();
		// With repeat current, Ignition restarts rather than moving on.
		assertEquals(list[0], MusicUtils.getCurrentAudioId());
		assertTrue(MusicUtils.isPlaying());

		MusicUtils.cycleRepeat();
		assertEquals(MusicPlaybackService.REPEAT_NONE, MusicUtils.getRepeatMode());
		// Jumps back to the last entry, so the next track end meets the end of the queue with
		// repeat off.
		MusicUtils.setQueuePosition(1);
		playToEnd();
		assertEquals(list[1], MusicUtils.getCurrentAudioId());
		// With repeat off, playback stops at the end of the queue and stays on the last song.
		assertFalse(MusicUtils.isPlaying());
	}

	@Test
	public void shuffleAllPlaysEachSongOnceThenStops() {
		MusicUtils.shuffleAll(app);
		assertEquals(MusicPlaybackService.SHUFFLE_NORMAL, MusicUtils.getShuffleMode());
		final Set<Long> played = new HashSet<Long>();
		// Plays each of the five library songs to its end; five distinct ids in the set mean none
		// came up twice.
		for (int i = 0; i < 5; i++) {
			assertTrue(MusicUtils.isPlaying());
			played.add(MusicUtils.getCurrentAudioId());
			playToEnd();
		}
		assertEquals(5, played.size());
		assertFalse(MusicUtils.isPlaying());
	}

	@Test
	public void shuffleAndRepeatCycles() {
		MusicUtils.playAll(app, new long[] { id("Ignition") }, 0, false);
		// Two steps from none give repeat current.
		MusicUtils.cycleRepeat();
		MusicUtils.cycleRepeat();
		assertEquals(MusicPlaybackService.REPEAT_CURRENT, MusicUtils.getRepeatMode());
		MusicUtils.cycleShuffle();
		// Shuffle on turns repeat-current into repeat-all; repeat-current turns shuffle off again.
		assertEquals(MusicPlaybackService.SHUFFLE_NORMAL, MusicUtils.getShuffleMode());
		assertEquals(MusicPlaybackService.REPEAT_ALL, MusicUtils.getRepeatMode());
		MusicUtils.cycleRepeat();
		assertEquals(MusicPlaybackService.SHUFFLE_NONE, MusicUtils.getShuffleMode());
		assertTrue(shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> MusicPlaybackService.SHUFFLEMODE_CHANGED.equals(i.getAction())));
	}

	@Test
	public void queueEditsAroundThePlayingTrack() {
		final long a = id("Ignition"), b = id("City Lights"), c = id("Shoreline"), d = id("First Light");
		MusicUtils.playAll(app, new long[] { a, b }, 0, false);
		// Appends c, giving [a, b, c].
		MusicUtils.addToQueue(app, new long[] { c });
		// Inserts d straight after the playing track at index 0, giving [a, d, b, c].
		MusicUtils.PlayNext(app, new long[] { d });
		assertArrayEquals(new long[] { a, d, b, c }, MusicUtils.getQueue());

		// Moves a from index 0 to 2, giving [d, b, a, c].
		MusicUtils.moveQueueItem(0, 2);
		assertArrayEquals(new long[] { d, b, a, c }, MusicUtils.getQueue());
		// The queue position follows the playing track to its new index.
		assertEquals(2, MusicUtils.getQueuePosition());
		// Removing b at index 1, ahead of the playing track, shifts a down to index 1.
		MusicUtils.removeTrack(b);
		assertEquals(1, MusicUtils.getQueuePosition());
		assertEquals(a, MusicUtils.getCurrentAudioId());

		// Removing the playing track plays the one after it.
		MusicUtils.removeTrack(a);
		assertArrayEquals(new long[] { d, c }, MusicUtils.getQueue());
		assertEquals(c, MusicUtils.getCurrentAudioId());
		assertTrue(MusicUtils.isPlaying());

		// The queue cursor reads the service's queue, now [d, c].
		final NowPlayingCursor queue = (NowPlayingCursor) QueueLoader.makeQueueCursor(app);
		assertEquals(2, queue.getCount());
		// Removing a row through the cursor edits the service's queue itself, leaving only c.
		queue.removeItem(0);
		queue.close();
		assertArrayEquals(new long[] { c }, MusicUtils.getQueue());

		MusicUtils.clearQueue();
		assertEquals(0, MusicUtils.getQueue().length);
		// With nothing queued, the current id is -1.
		assertEquals(-1, MusicUtils.getCurrentAudioId());
		assertFalse(MusicUtils.isPlaying());
	}

	@Test
	public void shakeSkipsToTheNextSong() {
		final long[] list = { id("Ignition"), id("City Lights") };
		MusicUtils.playAll(app, list, 0, false);
		final SensorManager sensors = (SensorManager) app.getSystemService(Application.SENSOR_SERVICE);
		final ShadowSensorManager shadowSensors = shadowOf(sensors);
		final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The accelerometer has to exist before shake detection is switched on, or the service
		// finds no sensor to listen to.
		shadowSensors.addSensor(accelerometer);
		service.withIntent(new Intent(MusicPlaybackService.UPDATE_SHAKE).putExtra(MusicPlaybackService.UPDATE_SHAKE, true))
				.startCommand(0, 1);

		// A single reading of 30 on the x axis, against the resting 9.8 on z, is enough to skip
		// one track.
		shadowSensors.sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] { 30f, 0f, 9.8f }).build());
		assertEquals(list[1], MusicUtils.getCurrentAudioId());
	}

	@Test
	public void favouriteToggleAndTheFavouritesPlay() {
		final long song = id("Shoreline");
		MusicUtils.playAll(app, new long[] { song }, 0, false);
		final boolean before = MusicUtils.isFavorite();
		MusicUtils.toggleFavorite();
		assertEquals(!before, MusicUtils.isFavorite());
		assertEquals(!before, contains(MusicUtils.getSongListForFavorites(app), song));
		// Toggles back if Shoreline began as a favourite, so on both paths it is a favourite and
		// the list played below is not empty.
		if (before) {
			MusicUtils.toggleFavorite();
		}
		// Starts another song first, so the assertion below reflects what playFavorites started.
		MusicUtils.playAll(app, new long[] { id("Ignition") }, 0, false);
		MusicUtils.playFavorites(app);
		assertEquals(MusicUtils.getSongListForFavorites(app)[0], MusicUtils.getCurrentAudioId());
		assertTrue(MusicUtils.isPlaying());
	}

	@Test
	public void mostPlayedAndLastAddedPlay() {
		MusicUtils.playAll(app, new long[] { id("Low Water") }, 0, false);
		// Playing Low Water records it, so it is counted as most played at once.
		assertTrue(MusicUtils.isInMostPlayed());
		MusicUtils.playMostPlayed(app);
		assertEquals(MostPlayedStore.getInstance(app).getSongIds()[0], MusicUtils.getCurrentAudioId());
		assertTrue(MusicUtils.isPlaying());

		final Cursor lastAdded = LastAddedLoader.makeLastAddedCursor(app);
		final long[] list = MusicUtils.getSongListForCursor(lastAdded);
		lastAdded.close();
		// Every one of the five samples counts as last added.
		assertEquals(5, list.length);
		MusicUtils.playLastAdded(app);
		assertArrayEquals(list, MusicUtils.getQueue());
		assertEquals(list[0], MusicUtils.getCurrentAudioId());
	}

	@Test
	public void playlistAddMoveRemoveAndMenu() {
		final ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Playlists.NAME, "Road");
		// Creates the playlist "Road" through the media store and keeps its id from the returned
		// uri.
		final long playlist = ContentUris.parseId(app.getContentResolver()
				.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values));
		final long a = id("Ignition"), b = id("City Lights"), c = id("Shoreline");
		// Two separate adds append in order, giving [a, b, c].
		MusicUtils.addToPlaylist(app, new long[] { a, b }, playlist);
		MusicUtils.addToPlaylist(app, new long[] { c }, playlist);
		assertArrayEquals(new long[] { a, b, c }, MusicUtils.getSongListForPlaylist(app, playlist));

		// Moves the member at index 0 to index 2, giving [b, c, a].
		MediaStore.Audio.Playlists.Members.moveItem(app.getContentResolver(), playlist, 0, 2);
		assertArrayEquals(new long[] { b, c, a }, MusicUtils.getSongListForPlaylist(app, playlist));
		MusicUtils.removeFromPlaylist(app, c, playlist);
		assertArrayEquals(new long[] { b, a }, MusicUtils.getSongListForPlaylist(app, playlist));

		// Group 3 and item 4 are arbitrary; the group id is passed on to makePlaylistMenu, and the
		// asserts check it on the items built.
		final SubMenu sub = new MenuBuilder(app).addSubMenu(3, 4, 0, "Add to playlist");
		MusicUtils.makePlaylistMenu(app, 3, sub, false);
		// The first two entries take ids 6 and 8; the second is the "Road" playlist, and it
		// carries the playlist's id as its "playlist" extra.
		assertEquals(6, sub.getItem(0).getItemId());
		assertEquals(8, sub.getItem(1).getItemId());
		assertEquals(3, sub.getItem(1).getGroupId());
		assertEquals("Road", sub.getItem(1).getTitle().toString());
		assertEquals(playlist, sub.getItem(1).getIntent().getLongExtra("playlist", 0));
	}

	@Test
	public void songListsForAlbumArtistAndGenre() {
		final long ignition = id("Ignition"), lights = id("City Lights");
		final long album = MusicUtils.getIdForAlbum(app, "Night Drive", "Neon Avenue");
		// In track order: Ignition is track 1.
		assertArrayEquals(new long[] { ignition, lights }, MusicUtils.getSongListForAlbum(app, album));

		final Cursor artist = app.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Artists._ID }, MediaStore.Audio.Artists.ARTIST + "=?",
				new String[] { "Neon Avenue" }, null);
		artist.moveToFirst();
		// Neon Avenue has two samples, Ignition and City Lights.
		assertEquals(2, MusicUtils.getSongListForArtist(app, artist.getLong(0)).length);
		artist.close();

		final Cursor genre = app.getContentResolver().query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Genres._ID }, MediaStore.Audio.Genres.NAME + "=?",
				new String[] { "Ambient" }, null);
		genre.moveToFirst();
		final long[] ambient = MusicUtils.getSongListForGenre(app, genre.getLong(0));
		genre.close();
		// Three samples carry the Ambient genre, Shoreline among them.
		assertEquals(3, ambient.length);
		assertTrue(contains(ambient, id("Shoreline")));
	}

	@Test
	public void filesPlayAsLibrarySongs() {
		// A folder resolves to every library song inside it, all five here.
		assertEquals(5, MusicUtils.getSongListFromFile(app, SAMPLES).length);
		final File lowWater = new File(SAMPLES, "harbour_low_water.mp3");
		assertArrayEquals(new long[] { id("Low Water") }, MusicUtils.getSongListFromFile(app, lowWater));
		MusicUtils.playFile(app, Uri.fromFile(lowWater));
		assertEquals("Low Water", MusicUtils.getTrackName());
		assertTrue(MusicUtils.isPlaying());
		// The default ringtone becomes the song's media content uri, its _ID appended.
		MusicUtils.setRingtone(app, id("Low Water"));
		assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id("Low Water")),
				RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
	}

	/**
	 * Linear scan of a song id list; an empty list gives false.
	 */
	private static boolean contains(long[] list, long id) {
		for (final long l : list) {
			if (l == id) {
				return true;
			}
		}
		return false;
	}
}
