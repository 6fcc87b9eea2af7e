/*
 * Robolectric tests of HomeActivity over a copy of the sample music and the bound playback
 * service, and the helpers that CarPlayerActivityTest and EditTagsActivityTest also call:
 * playNightDrive, settle, finger, contrast, overflow and assertIconsShow. setUp copies the samples
 * into a temporary folder, so the delete test removes only a copy, then installs the fake store,
 * the durations and the service before building the activity. Tests work the drawer, the mini bar,
 * the sliding player panel, the menus and the sleep timer, and some draw views in native graphics
 * mode to check colour contrast. Under Robolectric nothing draws frames, so scrolls and slides are
 * stepped by settle, which advances the looper 16 ms and calls computeScroll for each frame.
 */
package com.dratetia.nexplayplus.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dratetia.nexplayplus.MusicPlaybackService;
import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.host.FakeMediaStore;
import com.dratetia.nexplayplus.host.MediaPlayerDurations;
import com.dratetia.nexplayplus.host.PlaybackServiceHost;
import com.dratetia.nexplayplus.utils.MusicUtils;
import com.dratetia.nexplayplus.widgets.theme.SlidingUpPanelLayout;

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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/**
 * The start: HomeActivity over the sample music, with the bound playback service.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/**
	 * Destroyed in tearDown, with MusicUtils.mService cleared after it.
	 */
	private ServiceController<MusicPlaybackService> service;
	/**
	 * Kept so one test can pause, stop, restart and resume the same activity.
	 */
	private ActivityController<HomeActivity> home;
	private HomeActivity activity;

	/** A copy of the samples, since a delete removes the file. */
	@Rule
	public TemporaryFolder samples = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		// Copies every sample file, so the temporary folder starts as a full copy of the samples.
		for (File sample : new File("stubs/host/samples").listFiles()) {
			Files.copy(sample.toPath(), new File(samples.getRoot(), sample.getName()).toPath());
		}
		// The store, the durations and the service are installed before the activity is built.
		FakeMediaStore.install(samples.getRoot());
		MediaPlayerDurations.install(samples.getRoot());
		service = PlaybackServiceHost.install(app);
		home = Robolectric.buildActivity(HomeActivity.class).setup();
		activity = home.get();
		// Runs the tasks due now, posted while the activity started.
		idle(0);
	}

	@After
	public void tearDown() {
		service.destroy();
		MusicUtils.mService = null;
	}

	private static void idle(long millis) {
		// Moves the main looper's clock forward by the millis, running every task due by then; 0
		// runs just those due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Finds the album by its name and artist, lists its songs and plays them from index 0, then
	 * lets the service's updates run.
	 */
	public static void playNightDrive() {
		final Application app = RuntimeEnvironment.getApplication();
		MusicUtils.playAll(app, MusicUtils.getSongListForAlbum(app,
				MusicUtils.getIdForAlbum(app, "Night Drive", "Neon Avenue")), 0, false);
		idle(0);
	}

	/** Clicks a drawer row and returns the class the activity then starts, or null. */
	private String clickDrawerRow(int position) {
		// The click is given a freshly made row view for the position rather than one on screen.
		final ListView drawer = (ListView) activity.findViewById(R.id.lvDrawer);
		drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
		// 300 ms of looper time lets any start the click posts run before checking.
		idle(300);
		// getNextStartedActivity takes the intent off the list, so each call sees only its own
		// row's start.
		final Intent started = shadowOf(activity).getNextStartedActivity();
		return started == null ? null : started.getComponent().getClassName();
	}

	@Test
	public void firstRunOverlayShowsOnceAndItsButtonOpensTheDrawer() {
		// On a first run the overlay fragment fills android.R.id.content.
		assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof FirstRunActivity);
		activity.findViewById(R.id.gotIt).performClick();
		final DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		// Nothing draws here, so the drawer's slide is stepped frame by frame.
		settle(drawer, 40);
		assertNull(activity.getSupportFragmentManager().findFragmentById(android.R.id.content));
		assertTrue(drawer.isDrawerOpen(GravityCompat.START));

		// A second activity built in the same test finds the overlay already dismissed.
		final HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertNull(again.getSupportFragmentManager().findFragmentById(android.R.id.content));
	}

	@Test
	public void drawerRowsGoWhereTheySay() {
		// Row 0 starts nothing; rows 1 to 3 start their activities.
		assertNull(clickDrawerRow(0));
		assertEquals(RecentAddedActivity.class.getName(), clickDrawerRow(1));
		assertEquals(FileActivity.class.getName(), clickDrawerRow(2));
		assertEquals(CarPlayerActivity.class.getName(), clickDrawerRow(3));
		// Nothing plays yet: no current artist or album to open.
		assertNull(clickDrawerRow(4));
		assertNull(clickDrawerRow(5));

		playNightDrive();
		// With an album playing, rows 4 and 5 both open a ProfileActivity.
		assertEquals(ProfileActivity.class.getName(), clickDrawerRow(4));
		assertEquals(ProfileActivity.class.getName(), clickDrawerRow(5));
	}

	@Test
	public void footersOpenSettingsAndTheSystemEqualizer() {
		final ListView drawer = (ListView) activity.findViewById(R.id.lvDrawer);
		// getCount includes the footers, so the last two positions are the two footer views.
		final int footers = drawer.getCount();
		// The button view is added last, the action view before it.
		drawer.getAdapter().getView(footers - 1, null, drawer).performClick();
		idle(300);
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// No equaliser on the device: nothing is started.
		drawer.getAdapter().getView(footers - 2, null, drawer).performClick();
		idle(300);
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Registering a ResolveInfo makes the package manager resolve the panel action, so an
		// equaliser is found.
		final Intent panel = new Intent("android.media.action.DISPLAY_AUDIO_EFFECT_CONTROL_PANEL");
		final ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "system.equalizer";
		info.activityInfo.name = "Panel";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(panel, info);
		// With a song playing, the started intent carries the AUDIO_SESSION extra.
		playNightDrive();
		drawer.getAdapter().getView(footers - 2, null, drawer).performClick();
		idle(300);
		final Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(panel.getAction(), started.getAction());
		assertTrue(started.hasExtra("android.media.extra.AUDIO_SESSION"));
	}

	@Test
	public void miniBarShowsTheTrackItsButtonsTakeTapsAndItsLinesMoveThePanel() {
		// A later start, with no first-run overlay over the screen
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		playNightDrive();
		assertEquals(MusicUtils.getTrackName(),
				((TextView) home.findViewById(R.id.bottom_action_bar_line_one)).getText().toString());
		// The second line shows the album's artist.
		assertEquals("Neon Avenue",
				((TextView) home.findViewById(R.id.bottom_action_bar_line_two)).getText().toString());

		// A tap with no movement; each toggles play and pause.
		finger(home, home.findViewById(R.id.action_button_play));
		assertFalse(MusicUtils.isPlaying());
		finger(home, home.findViewById(R.id.action_button_play));
		assertTrue(MusicUtils.isPlaying());

		// Each tap on shuffle or repeat must change its mode.
		final int shuffle = MusicUtils.getShuffleMode();
		finger(home, home.findViewById(R.id.action_button_shuffle));
		assertTrue(shuffle != MusicUtils.getShuffleMode());
		final int repeat = MusicUtils.getRepeatMode();
		finger(home, home.findViewById(R.id.action_button_repeat));
		assertTrue(repeat != MusicUtils.getRepeatMode());
		final SlidingUpPanelLayout panel = (SlidingUpPanelLayout) home.findViewById(R.id.sliding_layout);
		assertFalse(panel.isExpanded());

		// A tap on the track's lines opens the panel and another shuts it; a drag up opens it
		final View lines = home.findViewById(R.id.bottom_action_bar_line_two);
		finger(home, lines);
		assertTrue(panel.isExpanded());
		finger(home, lines);
		assertFalse(panel.isExpanded());
		// Four moves up, to 600 px above the start, count as a drag that opens the panel.
		finger(home, lines, 150, 300, 450, 600);
		assertTrue(panel.isExpanded());
	}

	/**
	 * A finger put on the middle of the view, moved up by each distance in turn and lifted (a tap
	 * with none), through the window; then the panel settles.
	 */
	public static void finger(android.app.Activity activity, View view, float... up) {
		// The touch starts at the view's centre in window coordinates.
		final int[] xy = new int[2];
		view.getLocationInWindow(xy);
		final float x = xy[0] + view.getWidth() / 2f, y = xy[1] + view.getHeight() / 2f;
		// Sends up.length + 2 events: a DOWN, one MOVE for each distance and an UP. For up = {150,
		// 300, 450, 600} the MOVEs land 150 to 600 px above the centre and the UP at 600; with no
		// distances a DOWN and an UP land on the centre, a tap.
		for (int i = 0; i <= up.length + 1; i++) {
			final int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i > up.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// The UP reuses the last distance, through the Math.min, so the finger lifts where it
			// last moved.
			final float moved = i == 0 || up.length == 0 ? 0 : up[Math.min(i, up.length) - 1];
			final long now = SystemClock.uptimeMillis();
			final MotionEvent event = MotionEvent.obtain(now, now, action, x, y - moved, 0);
			// Sent through the decor view so the window's whole view tree handles the touch, as a
			// real finger's would.
			activity.getWindow().getDecorView().dispatchTouchEvent(event);
			event.recycle();
			// 16 ms between events, one frame each.
			idle(16);
		}
		// The sliding panel then finishes whatever slide the touch started.
		settle(activity);
	}

	/** Opens or closes the player panel and lets it settle frame by frame. */
	private void slide(boolean open) {
		if (open) {
			// Static calls, so they act on the slider these methods hold for the current screen.
			BaseActivity.openSlider();
		} else {
			BaseActivity.closeSlider();
		}
		settle();
	}

	private void settle() {
		settle(activity);
	}

	private static void settle(android.app.Activity activity) {
		// 60 frames, 960 ms of looper time, for the panel's slide to end.
		settle(activity.findViewById(R.id.sliding_layout), 60);
	}

	/** Steps the view's scroll frame by frame, as its drawing would. */
	public static void settle(View view, int frames) {
		// Each frame advances the clock 16 ms and then calls computeScroll, as the view's draw
		// would, so a scroll or slide moves on and can finish.
		for (int frame = 0; frame < frames; frame++) {
			idle(16);
			view.computeScroll();
		}
	}

	@Test
	public void openingThePanelShowsThePlayer() {
		playNightDrive();
		// The player is hidden until the panel opens.
		assertFalse(activity.findViewById(R.id.queue_layout).isShown());
		slide(true);
		assertTrue(activity.findViewById(R.id.queue_layout).isShown());
		assertEquals(MusicUtils.getTrackName(), ((TextView) activity.findViewById(R.id.queue_layout)
				.findViewById(R.id.song_view)).getText().toString());
		// The times are dark on the open panel's light background
		for (int id : new int[] { R.id.current_time, R.id.total_time }) {
			// Luminance under 0.2 counts as dark.
			assertTrue(Color.luminance(((TextView) activity.findViewById(id)).getCurrentTextColor()) < 0.2f);
		}
	}

	@Test
	public void theQueuePagesBackArrowClosesThePanelAndTheLibraryStays() {
		playNightDrive();
		slide(true);
		final View player = activity.findViewById(R.id.queue_layout);
		((ViewPager) player.findViewById(R.id.pager)).setCurrentItem(0);
		final Toolbar queueBar = (Toolbar) player.findViewById(R.id.toolbar);
		// Clicks every ImageButton child of the queue toolbar; the back arrow is one.
		for (int i = 0; i < queueBar.getChildCount(); i++) {
			if (queueBar.getChildAt(i) instanceof ImageButton) {
				queueBar.getChildAt(i).performClick();
			}
		}
		settle();
		assertFalse(player.isShown());
		// The back arrow only closes the panel; the activity does not finish.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void theOpenPanelsItemsAreInTheToolbarAndEachDoesItsJob() {
		playNightDrive();
		final Toolbar toolbar = (Toolbar) activity.findViewById(R.id.actionbar);
		// The same Menu object is checked again after the panel closes, when its player items are
		// gone.
		final Menu menu = toolbar.getMenu();
		slide(true);
		// The toolbar is above the open panel, not under it
		final int[] bar = new int[2], player = new int[2];
		toolbar.getLocationInWindow(bar);
		activity.findViewById(R.id.player).getLocationInWindow(player);
		// The toolbar's bottom edge is at or above the player's top edge.
		assertTrue(bar[1] + toolbar.getHeight() <= player[1]);

		menu.performIdentifierAction(R.id.menu_search, 0);
		assertEquals(SearchActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		menu.performIdentifierAction(R.id.menu_item_favorite, 0);
		assertTrue(MusicUtils.isFavorite());
		menu.performIdentifierAction(R.id.menu_item_favorite, 0);
		assertFalse(MusicUtils.isFavorite());
		menu.performIdentifierAction(R.id.menu_item_shuffle_all, 0);
		idle(0);
		// 5 is every song: after the delete the copied folder holds 4 files.
		assertEquals(5, MusicUtils.getQueue().length);

		final long deleted = MusicUtils.getCurrentAudioId();
		menu.performIdentifierAction(R.id.menu_item_delete, 0);
		idle(0);
		// The delete asks first; the positive button confirms it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertFalse(Arrays.toString(MusicUtils.getQueue()).contains(String.valueOf(deleted)));
		// The delete removes the copied file from the temporary folder.
		assertEquals(4, samples.getRoot().list().length);

		// Repeat all, so only the timer stops the music.
		while (MusicUtils.getRepeatMode() != MusicPlaybackService.REPEAT_ALL) {
			MusicUtils.cycleRepeat();
		}
		menu.performIdentifierAction(R.id.menu_item_timer, 0);
		idle(0);
		((TimePicker) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setCurrentMinute(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// 59 s, short of the minute, then 2 s more, past it.
		idle(59000);
		assertTrue(MusicUtils.isPlaying());
		idle(2000);
		assertFalse(MusicUtils.isPlaying());

		slide(false);
		// Closing the panel removes the player's items from the toolbar menu.
		assertNull(menu.findItem(R.id.menu_search));
	}

	@Test
	@Config(qualifiers = "w411dp-h891dp")
	public void eachScreenShowsThePlayersItemsOnlyWhileItsOwnPanelIsOpen() {
		playNightDrive();
		slide(true);
		// The artist of a queue row, from its menu
		final View player = activity.findViewById(R.id.queue_layout);
		((ViewPager) player.findViewById(R.id.pager)).setCurrentItem(0);
		final ListView queue = (ListView) player.findViewById(R.id.drag_list);
		settle();
		// The queue row's menu; item 3 opens its artist.
		queue.showContextMenuForChild(queue.getChildAt(1));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		// Home is paused and stopped, as when the profile screen covers it.
		home.pause().stop();
		final ActivityController<ProfileActivity> artist = Robolectric
				.buildActivity(ProfileActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
		idle(0);
		final Menu menu = ((Toolbar) artist.get().findViewById(R.id.main_toolbar)).getMenu();
		// On the profile screen, with its own panel closed, the player's items are absent.
		assertNull(menu.findItem(R.id.menu_search));
		assertNull(menu.findItem(R.id.menu_item_delete));

		artist.get().openProfileSlider();
		settle(artist.get());
		assertNotNull(menu.findItem(R.id.menu_search));
		artist.get().closeProfileSlider();
		settle(artist.get());
		assertNull(menu.findItem(R.id.menu_search));

		// Back on the library, whose panel is still open
		artist.pause().stop().destroy();
		// Restarting and resuming home shows its panel's items again.
		home.restart().resume();
		idle(0);
		assertNotNull(((Toolbar) activity.findViewById(R.id.actionbar)).getMenu().findItem(R.id.menu_search));
		// Closing the profile left the service bound here: a song plays
		MusicUtils.playOrPause();
		playNightDrive();
		assertTrue(MusicUtils.isPlaying());
	}

	@Test
	public void theMiniBarsSeekBarSeeksWhereItIsLetGo() {
		playNightDrive();
		slide(true);
		// Under the first-run overlay: the touches go to the screen's layout
		final View screen = activity.findViewById(R.id.drawer_layout);
		final SeekBar bar = (SeekBar) activity.findViewById(R.id.progress);
		final int[] xy = new int[2], origin = new int[2];
		bar.getLocationInWindow(xy);
		screen.getLocationInWindow(origin);
		// The touches go to the screen's layout, so x and y are measured from its origin; left is
		// where the bar's track starts, after its padding.
		final float left = xy[0] - origin[0] + bar.getPaddingLeft(), y = xy[1] - origin[1] + bar.getHeight() / 2f;
		final float width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
		// A finger from the middle to 90 %, quicker than the bar's 250 ms between seeks
		for (int i = 0; i <= 10; i++) {
			final long now = SystemClock.uptimeMillis();
			final MotionEvent event = MotionEvent.obtain(now, now, i == 0 ? MotionEvent.ACTION_DOWN
					: i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, left + width * (0.5f + i * 0.04f), y, 0);
			screen.dispatchTouchEvent(event);
			event.recycle();
		}
		idle(0);
		// The position must be 90 % of the duration, within 2 %.
		assertEquals(0.9, MusicUtils.position() / (double) MusicUtils.duration(), 0.02);
	}

	@Test
	@Config(qualifiers = "w411dp-h891dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void thePlayersLyricsButtonShowsOnItsHeaderAndItsTapsShowThenHideTheLyrics() {
		// A later start, in the light theme
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		playNightDrive();
		// A tap on the mini bar's lines opens the panel, where the button is.
		finger(home, home.findViewById(R.id.bottom_action_bar_line_two));
		final View button = home.findViewById(R.id.mmv);
		// The button is checked against its own parent, the panel's header.
		assertIconsShow((View) button.getParent(), button);
		final View lyrics = home.findViewById(R.id.fake_actionbar);
		finger(home, button);
		assertTrue(lyrics.isShown());
		// The button takes taps again a second after each
		idle(1000);
		finger(home, button);
		idle(1000);
		assertFalse(lyrics.isShown());
	}

	/** The contrast ratio of two colours, 1 to 21. */
	public static double contrast(int a, int b) {
		// Adds 0.05 to each luminance and divides the larger by the smaller: white on black gives
		// 1.05 / 0.05 = 21, two equal colours give 1. The tests ask for at least 3 for icons and
		// 4.5 for text.
		final double la = Color.luminance(a) + 0.05, lb = Color.luminance(b) + 0.05;
		return Math.max(la, lb) / Math.min(la, lb);
	}

	/** The colour drawn at the view's top left corner. */
	public static int drawnCorner(View view) {
		// The view must already be laid out; its size sets the bitmap's.
		final Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(picture));
		// The pixel at (1, 1), just inside the corner.
		return picture.getPixel(1, 1);
	}

	/** The centre of the view in the picture of the page that holds it. */
	private static int drawnAt(Bitmap page, View holder, View view) {
		final int[] at = new int[2], origin = new int[2];
		view.getLocationInWindow(at);
		holder.getLocationInWindow(origin);
		// The view's offset from the holder in window coordinates plus half its size gives its
		// centre inside the holder's picture.
		return page.getPixel(at[0] - origin[0] + view.getWidth() / 2, at[1] - origin[1] + view.getHeight() / 2);
	}

	/** The queue toolbar's title, back arrow, heart and overflow show on what is drawn behind them. */
	private static void assertQueueToolbarShows(View queue) {
		final ViewGroup toolbar = (ViewGroup) queue.findViewById(R.id.toolbar);
		final Bitmap page = Bitmap.createBitmap(queue.getWidth(), queue.getHeight(), Bitmap.Config.ARGB_8888);
		queue.draw(new Canvas(page));
		// The background is sampled three fifths across, two pixels below the toolbar's top
		// padding.
		final int behind = page.getPixel(toolbar.getWidth() * 3 / 5, toolbar.getPaddingTop() + 2);
		final java.util.ArrayList<View> shown = new java.util.ArrayList<>();
		toolbar.findViewsWithText(shown, "Queue", View.FIND_VIEWS_WITH_TEXT);
		assertTrue(contrast(((TextView) shown.get(0)).getCurrentTextColor(), behind) >= 3);
		// Light, as the icons beside it, over any artwork
		assertTrue(Color.luminance(((TextView) shown.get(0)).getCurrentTextColor()) > 0.5f);
		// The back arrow, then the heart and the overflow of the menu view
		shown.clear();
		// Collects each ImageButton, the back arrow, and each child of the ActionMenuView, the
		// heart and the overflow.
		for (int child = 0; child < toolbar.getChildCount(); child++) {
			final View icon = toolbar.getChildAt(child);
			if (icon instanceof ImageButton) {
				shown.add(icon);
			} else if (icon instanceof android.support.v7.widget.ActionMenuView) {
				for (int item = 0; item < ((ViewGroup) icon).getChildCount(); item++) {
					shown.add(((ViewGroup) icon).getChildAt(item));
				}
			}
		}
		// Exactly three icons, each reaching a contrast of 3 against the sampled background.
		assertEquals(3, shown.size());
		for (View icon : shown) {
			assertTrue(contrast(drawnAt(page, queue, icon), behind) >= 3);
		}
	}

	/** The search icon and the overflow of the open panel show on the screen's toolbar. */
	private static void assertToolbarIconsShow(HomeActivity screen) {
		final View toolbar = screen.findViewById(R.id.actionbar);
		assertIconsShow(toolbar, toolbar.findViewById(R.id.menu_search), overflow(toolbar));
	}

	/** The overflow button of the bar. */
	public static View overflow(View bar) {
		final java.util.ArrayList<View> found = new java.util.ArrayList<>();
		bar.findViewsWithText(found, "More options", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		// Found by its content description; get(0) throws when no view has it.
		return found.get(0);
	}

	/** Each icon shows on the bar that holds it, over the bar's colour (drawn at its corner). */
	public static void assertIconsShow(View bar, View... icons) {
		final Bitmap picture = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
		bar.draw(new Canvas(picture));
		// The bar's colour is taken from its drawn corner, where no icon is.
		final int behind = picture.getPixel(1, 1);
		for (View icon : icons) {
			assertTrue(contrast(drawnAt(picture, bar, icon), behind) >= 3);
		}
	}

	@Test
	@Config(qualifiers = "w411dp-h891dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theToolbarAndTheNowPlayingAndQueuePagesAreReadableWithTheDarkThemeOnAndOff() {
		playNightDrive();
		slide(true);
		assertToolbarIconsShow(activity);
		final ViewPager lightPager = (ViewPager) activity.findViewById(R.id.queue_layout).findViewById(R.id.pager);
		lightPager.setCurrentItem(0);
		settle();
		assertQueueToolbarShows(((com.dratetia.nexplayplus.adapters.PagerAdapter) lightPager.getAdapter()).getFragment(0).getView());

		// With holodark set, a newly built activity uses the dark theme.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("holodark", true).commit();
		final HomeActivity dark = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// openSlider is static, so it acts on the newly built dark activity's panel.
		BaseActivity.openSlider();
		settle(dark);
		assertToolbarIconsShow(dark);
		final ViewPager pager = (ViewPager) dark.findViewById(R.id.queue_layout).findViewById(R.id.pager);
		final com.dratetia.nexplayplus.adapters.PagerAdapter pages = (com.dratetia.nexplayplus.adapters.PagerAdapter) pager.getAdapter();

		// The now-playing rows on the dark pager
		pager.setCurrentItem(1);
		settle(dark);
		final ListView nowPlaying = (ListView) pages.getFragment(1).getView();
		// The dark pager's plain background colour, behind the now-playing rows.
		final int pagerColor = ((ColorDrawable) pager.getBackground()).getColor();
		for (int id : new int[] { android.R.id.text1, android.R.id.text2 }) {
			// Both lines of the first now-playing row must reach 4.5 against it.
			assertTrue(contrast(((TextView) nowPlaying.getChildAt(0).findViewById(id)).getCurrentTextColor(), pagerColor) >= 4.5);
		}

		// The queue's rows on the darkened list, its toolbar on the artwork
		pager.setCurrentItem(0);
		settle(dark);
		final View queue = pages.getFragment(0).getView();
		final ListView rows = (ListView) queue.findViewById(R.id.drag_list);
		final int listColor = ((ColorDrawable) rows.getBackground()).getColor();
		for (int id : new int[] { R.id.line_one, R.id.line_two }) {
			// Row 1's two lines must reach 4.5 against the list's own background.
			assertTrue(contrast(((TextView) rows.getChildAt(1).findViewById(id)).getCurrentTextColor(), listColor) >= 4.5);
		}
		assertQueueToolbarShows(queue);
	}

	@Test
	public void lightDrawerKeepsItsFootersReadable() {
		// With nav_drawer set, a newly built activity has a white drawer.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("nav_drawer", true).commit();
		final HomeActivity light = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final ListView drawer = (ListView) light.findViewById(R.id.lvDrawer);
		assertEquals(Color.WHITE, ((ColorDrawable) drawer.getBackground()).getColor());
		// Equalizer and Settings, on their own background or the drawer's
		for (int footer = drawer.getCount() - 2; footer < drawer.getCount(); footer++) {
			final ViewGroup row = (ViewGroup) drawer.getAdapter().getView(footer, null, drawer);
			// A row with no background shows the drawer's white behind it.
			final int behind = row.getBackground() == null ? Color.WHITE : ((ColorDrawable) row.getBackground()).getColor();
			final int text = ((TextView) row.getChildAt(1)).getCurrentTextColor();
			// The text's luminance must differ from its background's by more than 0.5.
			assertTrue(Math.abs(Color.luminance(text) - Color.luminance(behind)) > 0.5f);
		}
	}
}
