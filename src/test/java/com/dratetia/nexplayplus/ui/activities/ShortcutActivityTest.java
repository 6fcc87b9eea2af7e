/*
 * Starts the playback service over the samples and builds the shortcut screen with a view intent
 * for one album. It then asks the service itself, through its binder interface, whether it plays
 * and what its queue holds. The queue must hold exactly that album's songs, and the screen must be
 * finishing.
 */
package com.dratetia.nexplayplus.ui.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;

import com.dratetia.nexplayplus.IApolloService;
import com.dratetia.nexplayplus.MusicPlaybackService;
import com.dratetia.nexplayplus.host.FakeMediaStore;
import com.dratetia.nexplayplus.host.MediaPlayerDurations;
import com.dratetia.nexplayplus.host.PlaybackServiceHost;
import com.dratetia.nexplayplus.utils.MusicUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.Arrays;

/**
 * A home-screen album shortcut plays that album and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortcutActivityTest {

	/**
	 * Held so tearDown can destroy the service the test started.
	 */
	private ServiceController<MusicPlaybackService> service;

	@After
	public void tearDown() {
		// Clears MusicUtils' static binder as well as destroying the service, so a later test does
		// not find this one.
		service.destroy();
		MusicUtils.mService = null;
	}

	@Test
	public void albumShortcutPlaysTheAlbum() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		final File samples = new File("stubs/host/samples").getAbsoluteFile();
		FakeMediaStore.install(samples);
		MediaPlayerDurations.install(samples);
		service = PlaybackServiceHost.install(app);
		// Talks to the service through its own binder, apart from MusicUtils, so the checks read
		// the service's state directly.
		final IApolloService player = IApolloService.Stub.asInterface(service.get().onBind(null));
		// Looks up the album by name and artist; the same id goes into the intent and into the
		// expected song list.
		final long album = MusicUtils.getIdForAlbum(app, "Morning Tides", "The Harbour");

		// The MIME type extra marks the id as an album.
		final ShortcutActivity activity = Robolectric.buildActivity(ShortcutActivity.class,
				new Intent(Intent.ACTION_VIEW).setClass(app, ShortcutActivity.class).putExtra("id", album)
						.putExtra(MediaStore.Audio.Media.MIME_TYPE, MediaStore.Audio.Albums.CONTENT_TYPE))
				.setup().get();
		// Runs posted work so playback has started before the checks.
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(player.isPlaying());
		final long[] queue = player.getQueue();
		final long[] songs = MusicUtils.getSongListForAlbum(app, album);
		// Both arrays are sorted before comparing, so the check is on which songs are queued, not
		// their order; duplicates still count.
		Arrays.sort(queue);
		Arrays.sort(songs);
		assertArrayEquals(songs, queue);
		// The screen finishes itself once playback has started.
		assertTrue(activity.isFinishing());
	}
}
