/*
 * Checks the queue fragment against MusicPlaybackService, started by PlaybackServiceHost and bound
 * through MusicUtils, with FakeMediaStore serving the sample folder. Before each test, open plays
 * the first album and appends the second, attaches the fragment to a bare AppCompatActivity, and
 * waits until the list shows the header plus three songs. After each test, close destroys the
 * service. The tests drive the fragment as a user would (a long-press menu, the options popup) or
 * through its drop and remove hooks, then check both the service queue and the list rows.
 */
package com.dratetia.nexplayplus.ui.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.content.ContentUris;
import android.media.RingtoneManager;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListAdapter;

import com.dratetia.nexplayplus.MusicPlaybackService;
import com.dratetia.nexplayplus.R;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The player's queue page over the bound service, queue: the samples' three Harbour songs.
 */
@RunWith(RobolectricTestRunner.class)
public class QueueFragmentTest {

	/**
	 * Controller for the service PlaybackServiceHost started; close destroys it so no service
	 * outlives a test.
	 */
	private ServiceController<MusicPlaybackService> service;
	private QueueFragment queue;
	private AppCompatActivity activity;
	/**
	 * Queue ids in play order right after setup: ids[0] is First Light, ids[1] Low Water, ids[2]
	 * Shoreline, as showsTheQueue checks.
	 */
	private long[] ids;

	@Before
	public void open() {
		final Application app = RuntimeEnvironment.getApplication();
		final File samples = new File("stubs/host/samples").getAbsoluteFile();
		FakeMediaStore.install(samples);
		MediaPlayerDurations.install(samples);
		service = PlaybackServiceHost.install(app);
		MusicUtils.bindToService(app, null);
		// Runs the posted service connection so MusicUtils has a service before the play and queue
		// calls below.
		shadowOf(Looper.getMainLooper()).idle();
		final long first = MusicUtils.getIdForAlbum(app, "Morning Tides", "The Harbour");
		final long second = MusicUtils.getIdForAlbum(app, "Evening Tides", "The Harbour");
		MusicUtils.playAlbum(app, first, 0);
		MusicUtils.addToQueue(app, MusicUtils.getSongListForAlbum(app, second));
		ids = MusicUtils.getQueue();
		activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		queue = new QueueFragment();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, queue).commitNow();
		// The list fills after the fragment is attached, so wait for four rows: the header plus
		// the three queued songs.
		idleUntil(() -> rows().getCount() == 4);
	}

	@After
	public void close() {
		service.destroy();
		// mService is static, so clearing it makes the next test's bind start from no service.
		MusicUtils.mService = null;
	}

	/** The list's rows: the header, then the queue. */
	private ListAdapter rows() {
		return queue.dragListView.getAdapter();
	}

	private String title(int row) {
		return ((Song) rows().getItem(row)).mSongName;
	}

	/**
	 * Idles the main looper up to 2000 times with 5 ms sleeps, about 10 seconds at most; the
	 * sleeps give other threads time to post their results. It returns quietly if done never
	 * holds, and the caller's assertion then fails.
	 */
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

	/** Long-presses the row, as a finger held on it, and picks the menu item at index. */
	private void longPressAndPick(View row, int index) {
		final int[] at = new int[2];
		row.getLocationInWindow(at);
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			final long now = SystemClock.uptimeMillis();
			// Touches the middle of the row in window coordinates, which is what the decor view
			// dispatches on.
			final MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + row.getWidth() / 2, at[1] + row.getHeight() / 2, 0);
			activity.getWindow().getDecorView().dispatchTouchEvent(event);
			event.recycle();
			// A second of looper time after DOWN outlasts the long-press timeout, so the later UP
			// ends a long press rather than a tap.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		// The popup menu is the most recently added window, hence the last view.
		final List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
		// The menu pops up: its window, background, list
		final ListView menu = (ListView) ((ViewGroup) ((ViewGroup) windows.get(windows.size() - 1)).getChildAt(0)).getChildAt(0);
		// The index serves as both position and id of the clicked item.
		menu.performItemClick(menu.getChildAt(index), index, index);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void playbackButtonsShowTheirStateOnFirstView() {
		assertNotNull(queue.shuffleButton.getDrawable());
		assertNotNull(queue.repeatButton.getDrawable());
		assertNotNull(queue.playPauseButton.getDrawable());
	}

	@Test
	public void aLongPressOpensTheRowsMenuWhoseRingtoneAndDeleteActOnThatRow() {
		// Child 0 is the header, so child 2 is the row of the second queued song, Low Water
		// (ids[1]).
		final View lowWater = queue.dragListView.getChildAt(2);
		// Menu item 4 sets the row's song as the phone ringtone, which the assertion reads back as
		// its media URI.
		longPressAndPick(lowWater, 4);
		assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ids[1]),
				RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));

		// Item 5 asks for deletion through a dialog whose title names the song; the test checks
		// the title rather than confirming.
		longPressAndPick(lowWater, 5);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().contains("Low Water"));
	}

	@Test
	public void clearQueueFromTheQueueBarEmptiesTheList() {
		queue.getView().findViewById(R.id.btn_options_menu).performClick();
		ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.clear_queue, 0);
		// The list refreshes after the clear, so wait until only the header is left.
		idleUntil(() -> rows().getCount() == 1);
		// Only the header row is left
		assertEquals(1, rows().getCount());
		assertFalse(MusicUtils.isPlaying());
	}

	@Test
	public void showsTheQueueAndADropMovesTheSongInTheServiceQueue() {
		assertEquals("First Light", title(1));
		assertEquals("Low Water", title(2));
		assertEquals("Shoreline", title(3));

		// drop takes queue positions, not list rows: moving 0 to 2 turns [0, 1, 2] into [1, 2, 0],
		// so First Light ends up at row 3.
		queue.drop(0, 2);

		assertArrayEquals(new long[] { ids[1], ids[2], ids[0] }, MusicUtils.getQueue());
		assertEquals("First Light", title(3));
	}

	@Test
	public void aSwipeRemovesTheSongFromTheServiceQueue() {
		// Position 1 in the queue is Low Water; removing it leaves [ids[0], ids[2]].
		queue.remove(1);

		assertArrayEquals(new long[] { ids[0], ids[2] }, MusicUtils.getQueue());
		// Three rows are the header plus two songs, and row 2 then shows Shoreline.
		idleUntil(() -> rows().getCount() == 3);
		assertEquals("Shoreline", title(2));
	}
}
