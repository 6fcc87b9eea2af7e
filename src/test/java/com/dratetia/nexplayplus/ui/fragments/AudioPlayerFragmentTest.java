/*
 * Puts the player page in a plain host activity after binding MusicUtils to a playback service and
 * starting the album Morning Tides from its first song. The page's views are read as text. The
 * main looper's clock moves only when a test advances it, so elapsed time, track changes and the
 * sleep timer happen when a test idles for them. Teardown destroys the service and clears
 * MusicUtils' binder.
 */
package com.dratetia.nexplayplus.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.dratetia.nexplayplus.MusicPlaybackService;
import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.host.FakeMediaStore;
import com.dratetia.nexplayplus.host.MediaPlayerDurations;
import com.dratetia.nexplayplus.host.PlaybackServiceHost;
import com.dratetia.nexplayplus.utils.MusicUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.time.Duration;

/**
 * The audio player page over the bound service playing the samples' album "Morning Tides".
 */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerFragmentTest {

	private ServiceController<MusicPlaybackService> service;
	private AudioPlayerFragment player;

	@Before
	public void open() {
		final Application app = RuntimeEnvironment.getApplication();
		final File samples = new File("stubs/host/samples").getAbsoluteFile();
		FakeMediaStore.install(samples);
		MediaPlayerDurations.install(samples);
		service = PlaybackServiceHost.install(app);
		MusicUtils.bindToService(app, null);
		// idle(0) runs what is due without moving the clock, here the bind's posted work, so that
		// playAlbum finds the service.
		idle(0);
		// Position 0 starts the album on its first track, First Light.
		MusicUtils.playAlbum(app, MusicUtils.getIdForAlbum(app, "Morning Tides", "The Harbour"), 0);
		final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		player = new AudioPlayerFragment();
		// commitNow attaches the page at once; the idle that follows lets it take up the service's
		// current track.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, player).commitNow();
		idle(0);
	}

	@After
	public void close() {
		service.destroy();
		MusicUtils.mService = null;
	}

	private static void idle(long ms) {
		// Advances the paused main looper's clock by ms and runs everything that falls due; 0 runs
		// only what is due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private String text(int id) {
		// Reads a TextView of the page as a string; a failed cast or a null means the id is not
		// such a view on the page.
		return ((TextView) player.getView().findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheTrackAndPlayPauseTogglesPlayback() {
		assertEquals("First Light", text(R.id.song_view));
		assertEquals("The Harbour", text(R.id.artist_name));
		// Total time of the two-second first sample, as minutes and seconds.
		assertEquals("0:02", text(R.id.total_time));
		// The refresh handler keeps the elapsed time going
		idle(1500);
		// After 1500 ms the elapsed time reads 0:01, whole seconds only.
		assertEquals("0:01", text(R.id.current_time));

		player.getView().findViewById(R.id.play_pause).performClick();
		// Each click flips playback; the state is read back through MusicUtils.
		assertFalse(MusicUtils.isPlaying());
		player.getView().findViewById(R.id.play_pause).performClick();
		assertTrue(MusicUtils.isPlaying());

		// The next track reaches the page through the metachanged broadcast
		player.getView().findViewById(R.id.next).performClick();
		idle(0);
		// Low Water is the album's second track.
		assertEquals("Low Water", text(R.id.song_view));
	}

	@Test
	public void sleepTimerPausesWhenItsTimeIsUp() throws Exception {
		// The album repeats, so it is still playing when the minute is up
		MusicUtils.mService.setRepeatMode(MusicPlaybackService.REPEAT_ALL);
		// The test sets a one-minute timer. At 59000 ms playback still runs, and the last 1000 ms
		// make up the 60000 ms after which it is paused.
		player.onDialogTimeSet(0, 1);
		idle(59000);
		assertTrue(MusicUtils.isPlaying());
		idle(1000);
		assertFalse(MusicUtils.isPlaying());
	}
}
