package com.dratetia.nexplayplus.ui.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListAdapter;

import com.dratetia.nexplayplus.MusicPlaybackService;
import com.dratetia.nexplayplus.host.FakeMediaStore;
import com.dratetia.nexplayplus.host.MediaPlayerDurations;
import com.dratetia.nexplayplus.host.PlaybackServiceHost;
import com.dratetia.nexplayplus.model.Song;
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
import java.util.function.BooleanSupplier;

/**
 * The player's queue page over the bound service, queue: the samples' three Harbour songs.
 */
@RunWith(RobolectricTestRunner.class)
public class QueueFragmentTest {

	private ServiceController<MusicPlaybackService> service;
	private QueueFragment queue;
	private long[] ids;

	@Before
	public void open() {
		final Application app = RuntimeEnvironment.getApplication();
		final File samples = new File("stubs/host/samples").getAbsoluteFile();
		FakeMediaStore.install(samples);
		MediaPlayerDurations.install(samples);
		service = PlaybackServiceHost.install(app);
		MusicUtils.bindToService(app, null);
		shadowOf(Looper.getMainLooper()).idle();
		final long first = MusicUtils.getIdForAlbum(app, "Morning Tides", "The Harbour");
		final long second = MusicUtils.getIdForAlbum(app, "Evening Tides", "The Harbour");
		MusicUtils.playAlbum(app, first, 0);
		MusicUtils.addToQueue(app, MusicUtils.getSongListForAlbum(app, second));
		ids = MusicUtils.getQueue();
		final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		queue = new QueueFragment();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, queue).commitNow();
		idleUntil(() -> rows().getCount() == 4);
	}

	@After
	public void close() {
		service.destroy();
		MusicUtils.mService = null;
	}

	/** The list's rows: the header, then the queue. */
	private ListAdapter rows() {
		return queue.dragListView.getAdapter();
	}

	private String title(int row) {
		return ((Song) rows().getItem(row)).mSongName;
	}

	private static void idleUntil(final BooleanSupplier done) {
		for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (final InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	@Test
	public void showsTheQueueAndADropMovesTheSongInTheServiceQueue() {
		assertEquals("First Light", title(1));
		assertEquals("Low Water", title(2));
		assertEquals("Shoreline", title(3));

		queue.drop(0, 2);

		assertArrayEquals(new long[] { ids[1], ids[2], ids[0] }, MusicUtils.getQueue());
		assertEquals("First Light", title(3));
	}

	@Test
	public void aSwipeRemovesTheSongFromTheServiceQueue() {
		queue.remove(1);

		assertArrayEquals(new long[] { ids[0], ids[2] }, MusicUtils.getQueue());
		idleUntil(() -> rows().getCount() == 3);
		assertEquals("Shoreline", title(2));
	}
}
