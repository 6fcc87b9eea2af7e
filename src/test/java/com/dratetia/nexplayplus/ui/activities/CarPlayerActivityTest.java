/*
 * Robolectric tests that drive CarPlayerActivity against the playback service installed by
 * PlaybackServiceHost, over the fake media store and player durations built from the sample
 * folder. setUp installs those, builds the activity, lets the main looper run and then starts the
 * Night Drive album through HomeActivityTest.playNightDrive, so every test begins with a track
 * playing. Each test presses buttons, the timer menu item or the track pager, lets the looper run
 * so the service's changes reach the screen, and checks the result against MusicUtils. tearDown
 * destroys the service and clears the static MusicUtils.mService so the next test binds afresh.
 */
package com.dratetia.nexplayplus.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

/**
 * Car mode over the sample album Night Drive (Ignition, City Lights), playing through the bound
 * service.
 */
@RunWith(RobolectricTestRunner.class)
public class CarPlayerActivityTest {

	/**
	 * Controller of the service PlaybackServiceHost installs; kept so tearDown can destroy it.
	 */
	private ServiceController<MusicPlaybackService> service;

	private CarPlayerActivity activity;

	@Before
	public void setUp() {
		final Application app = RuntimeEnvironment.getApplication();
		// Resolved against the working directory the tests run in.
		final File samples = new File("stubs/host/samples").getAbsoluteFile();
		// The store and the durations are installed before the service and the activity are built.
		FakeMediaStore.install(samples);
		MediaPlayerDurations.install(samples);
		service = PlaybackServiceHost.install(app);
		// setup() takes the activity through create, start and resume, so its views exist.
		activity = Robolectric.buildActivity(CarPlayerActivity.class).setup().get();
		// Runs the tasks posted while the activity started, before any song plays.
		idle();
		HomeActivityTest.playNightDrive();
	}

	@After
	public void tearDown() {
		// MusicUtils.mService is static, so it is cleared here or the next test would still see
		// this test's destroyed service.
		service.destroy();
		MusicUtils.mService = null;
	}

	private static void idle() {
		// Runs every task due now without moving the looper's clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String trackShown() {
		return ((TextView) activity.findViewById(R.id.song_name)).getText().toString();
	}

	@Test
	public void playPausesAndSkips() {
		// The screen and the service must agree on the track, and playAll has started it.
		final String first = trackShown();
		assertEquals(MusicUtils.getTrackName(), first);
		assertTrue(MusicUtils.isPlaying());

		// Each tap toggles: pause, then play again.
		activity.findViewById(R.id.play_pause).performClick();
		idle();
		assertFalse(MusicUtils.isPlaying());
		activity.findViewById(R.id.play_pause).performClick();
		idle();
		assertTrue(MusicUtils.isPlaying());

		// Next must change the shown name to another track of the album.
		activity.findViewById(R.id.next).performClick();
		idle();
		final String second = trackShown();
		assertEquals(MusicUtils.getTrackName(), second);
		assertFalse(first.equals(second));

		// Previous from the second track brings back the first.
		activity.findViewById(R.id.previous).performClick();
		idle();
		assertEquals(first, trackShown());
	}

	/** Sets the sleep timer from the menu to the minutes. */
	private void setSleepTimer(int minutes) {
		// The timer item opens an AlertDialog whose view is a TimePicker.
		shadowOf(activity).clickMenuItem(R.id.menu_item_timer);
		idle();
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((TimePicker) shadowOf(dialog).getView()).setCurrentMinute(minutes);
		// The positive button sets the timer to the picked minutes.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void aSleepTimerSetAgainPausesOnlyWhenTheNewTimeIsUp() {
		// Repeat all, so only the timer stops the music
		while (MusicUtils.getRepeatMode() != MusicPlaybackService.REPEAT_ALL) {
			MusicUtils.cycleRepeat();
		}
		// The second call replaces the first timer rather than adding to it.
		setSleepTimer(1);
		setSleepTimer(2);
		// Past the first timer's minute, music still plays because only the two-minute timer is
		// live.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(MusicUtils.isPlaying());
		// 61 + 60 = 121 s, past two minutes, so the pause has fired.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertFalse(MusicUtils.isPlaying());
	}

	@Test
	public void swipingTheTrackPagerSkipsAndKeepsThreePages() {
		final String first = trackShown();
		final ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// Scrolled as a swipe settles; each frame's draw would call computeScroll, which ends
		// the scroll and reports the state going idle
		pager.setCurrentItem(2, true);
		// 60 frames of 16 ms each, nearly a second, long enough for the smooth scroll to end.
		HomeActivityTest.settle(pager, 60);
		idle();
		// After the skip the pager recentres on its middle page, still with three pages in all.
		assertEquals(1, pager.getCurrentItem());
		assertEquals(3, pager.getAdapter().getCount());
		assertFalse(first.equals(trackShown()));
	}

	/** The colour in the middle of the button's picture. */
	private static int middle(View button) {
		// Draws the drawable at its intrinsic size; for a 48 by 48 icon the pixel read is (24,
		// 24).
		final Drawable picture = ((ImageView) button).getDrawable();
		final Bitmap drawn = Bitmap.createBitmap(picture.getIntrinsicWidth(), picture.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		picture.setBounds(0, 0, drawn.getWidth(), drawn.getHeight());
		picture.draw(new Canvas(drawn));
		return drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2);
	}

	/**
	 * Native graphics mode makes drawing produce real pixels for the colour checks.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void toolbarAndControlsShowOnTheDarkScreen() {
		final View toolbar = activity.findViewById(R.id.toolbar);
		final ArrayList<View> title = new ArrayList<>();
		toolbar.findViewsWithText(title, "Car mode", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(activity.getResources().getColor(R.color.text_light), ((TextView) title.get(0)).getCurrentTextColor());
		// The overflow, the way to the sleep timer and the heart
		final ArrayList<View> overflow = new ArrayList<>();
		toolbar.findViewsWithText(overflow, "More options", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		// The overflow's middle colour against the toolbar's plain colour must reach a contrast
		// ratio of 3.
		assertTrue(HomeActivityTest.contrast(middle(overflow.get(0)), ((ColorDrawable) toolbar.getBackground()).getColor()) >= 3);

		// Previous and next show here and on the player's other backgrounds, unlike play
		for (int id : new int[] { R.id.previous, R.id.next }) {
			final int button = middle(activity.findViewById(id));
			for (int behind : new int[] { R.color.player_background, R.color.view_pager_holo_light, R.color.holo_dark_background }) {
				assertTrue(HomeActivityTest.contrast(button, activity.getResources().getColor(behind)) >= 3);
			}
			// Play's middle colour differs from both of theirs.
			assertTrue(button != middle(activity.findViewById(R.id.play_pause)));
		}
	}
}
