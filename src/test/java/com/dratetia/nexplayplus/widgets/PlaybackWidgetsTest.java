/*
 * Drives the playback widgets against MusicPlaybackService, started by PlaybackServiceHost and
 * bound through MusicUtils, with FakeMediaStore serving the sample folder. bind sets this up
 * before each test; unbind destroys the service and clears the static MusicUtils.mService, so each
 * test begins with a fresh service. Each test checks a widget's content description, which follows
 * the state the widget shows, together with what a click does to the service.
 */
package com.dratetia.nexplayplus.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;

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
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.time.Duration;

/**
 * The widgets that drive playback (play/pause and repeat buttons, the album profile header)
 * against the bound playback service on the sample music.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackWidgetsTest {

	/**
	 * Resolved against the working directory of the test run, so the tests must run from the
	 * folder that holds stubs.
	 */
	private static final File SAMPLES = new File("stubs/host/samples").getAbsoluteFile();

	private Activity activity;

	private ServiceController<MusicPlaybackService> service;

	@Before
	public void bind() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		FakeMediaStore.install(SAMPLES);
		MediaPlayerDurations.install(SAMPLES);
		service = PlaybackServiceHost.install(activity.getApplication());
		MusicUtils.bindToService(activity.getApplication(), null);
		// Runs the posted service connection before any test calls MusicUtils.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void unbind() {
		service.destroy();
		MusicUtils.mService = null;
	}

	@Test
	public void playPauseButtonPausesAndShowsPlay() {
		// Queries the ids of every sample song, which getSongListForCursor turns into the list to
		// play from position 0.
		final Cursor songs = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { "_id" }, null, null, null);
		MusicUtils.playAll(activity, MusicUtils.getSongListForCursor(songs), 0, false);
		songs.close();
		shadowOf(Looper.getMainLooper()).idle();
		final PlayPauseButton button = new PlayPauseButton(activity, null);
		activity.setContentView(button);
		shadowOf(Looper.getMainLooper()).idle();
		// Called directly so the description reflects the playback just started before the click
		// is tested.
		button.updateState();
		assertEquals("Pause", button.getContentDescription());

		button.performClick();
		// Gives the pause posted work a second of looper time before the state is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(false, MusicUtils.isPlaying());
		assertEquals("Play", button.getContentDescription());
		// The shadow records the resource the drawable came from, which shows the play icon was
		// set.
		assertEquals(R.drawable.widgets_play, shadowOf(button.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void repeatButtonStepsThroughTheModesItShows() {
		// Three clicks step through all, current track and off, and the third returns to
		// REPEAT_NONE, so the button cycles through three modes.
		final RepeatButton button = new RepeatButton(activity, null);
		button.performClick();
		assertEquals(MusicPlaybackService.REPEAT_ALL, MusicUtils.getRepeatMode());
		assertEquals("Repeating all", button.getContentDescription());
		button.performClick();
		assertEquals("Repeating the current track", button.getContentDescription());
		button.performClick();
		assertEquals(MusicPlaybackService.REPEAT_NONE, MusicUtils.getRepeatMode());
		assertEquals("Repeat off", button.getContentDescription());
	}

	@Test
	public void albumHeaderShowsTheAlbumAndATapPlaysIt() {
		final ProfileTabCarousel carousel = new ProfileTabCarousel(activity, null);
		// The header is filled from the album and artist names that FakeMediaStore scanned from
		// the samples.
		carousel.setAlbumProfileHeader(activity, "Morning Tides", "The Harbour");
		assertEquals("Morning Tides", carousel.getTitle().getText().toString());
		assertEquals("The Harbour", carousel.getSubTitle().getText().toString());

		// A tap on the header's tab plays that album; idling lets the posted work reach the
		// service.
		carousel.getTab().performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Morning Tides", MusicUtils.getAlbumName());
		assertEquals(true, MusicUtils.isPlaying());
	}
}
