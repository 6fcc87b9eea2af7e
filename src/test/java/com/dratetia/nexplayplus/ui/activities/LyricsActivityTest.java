/*
 * Drives the lyrics screen under Robolectric against two sample songs copied into a temporary
 * music folder. Lyrics are written into the first song's tag before the screen opens. Setup
 * installs the fake media store and durations, starts the playback service, binds MusicUtils to it
 * and plays the first song by title. It then opens the screen with that song's id, artist and
 * title. Each test reads the lyrics view and the action bar title, or edits through the floating
 * button and then checks both files on disk.
 */
package com.dratetia.nexplayplus.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dratetia.nexplayplus.MusicPlaybackService;
import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.add.on.support.LyricsProviderFactory;
import com.dratetia.nexplayplus.add.on.support.OfflineLyricsProvider;
import com.dratetia.nexplayplus.host.FakeMediaStore;
import com.dratetia.nexplayplus.host.MediaPlayerDurations;
import com.dratetia.nexplayplus.host.PlaybackServiceHost;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * The lyrics screen shows, and edits, the lyrics kept in its song's file tag (Ignition plays,
 * Shoreline does not).
 */
@RunWith(RobolectricTestRunner.class)
public class LyricsActivityTest {

	/**
	 * The folder and its copies are removed after each test, so lyrics saved into a song never
	 * reach the shared samples.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Held so that unbind can destroy the service each setUp started.
	 */
	private ServiceController<MusicPlaybackService> service;
	private File song;
	/**
	 * The second sample, which setUp neither plays nor gives lyrics; its id comes from the same
	 * title-ordered query as the played song's.
	 */
	private File other;
	private long otherId;
	/**
	 * The screen opened in setUp on the playing song.
	 */
	private LyricsActivity activity;

	@After
	public void unbind() {
		// Destroys the service and clears MusicUtils' static binder, so the next test, which
		// installs a new service, does not find this one's.
		service.destroy();
		MusicUtils.mService = null;
	}

	@Before
	public void open() throws Exception {
		final File music = folder.newFolder("music");
		song = new File(music, "neon_ignition.mp3");
		// Files.copy fails if the target exists, which the fresh temporary folder rules out.
		Files.copy(new File("stubs/host/samples/neon_ignition.mp3").toPath(), song.toPath());
		other = new File(music, "harbour_shoreline.mp3");
		Files.copy(new File("stubs/host/samples/harbour_shoreline.mp3").toPath(), other.toPath());
		// Written before the screen opens, so its first load already finds the lyrics in the tag.
		OfflineLyricsProvider.saveLyrics("Engines hum\nunder the neon", song.getPath());

		final Application app = RuntimeEnvironment.getApplication();
		FakeMediaStore.install(music);
		MediaPlayerDurations.install(music);
		service = PlaybackServiceHost.install(app);
		MusicUtils.bindToService(app, null);
		// Runs what binding posted to the main looper, so MusicUtils has the service before
		// playAll below.
		shadowOf(Looper.getMainLooper()).idle();
		final Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media._ID }, null, null, MediaStore.Audio.Media.TITLE);
		c.moveToFirst();
		MusicUtils.playAll(app, new long[] { c.getLong(0) }, 0, false);
		c.moveToNext();
		otherId = c.getLong(0);
		c.close();

		// The load task runs at once instead of on a pool thread
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The extras are read from the now-playing track, so the screen opens as it would for the
		// current song.
		activity = Robolectric.buildActivity(LyricsActivity.class,
				new Intent(app, LyricsActivity.class).putExtra("songId", MusicUtils.getCurrentAudioId())
						.putExtra("artistName", MusicUtils.getArtistName())
						.putExtra("songName", MusicUtils.getTrackName())).setup().get();
		// Lets results posted to the main looper reach the views before any test reads them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void lyricsFromTheFileTagShow() {
		// The text must match the tag exactly, newline included.
		assertEquals("Engines hum\nunder the neon",
				((TextView) activity.findViewById(R.id.lyrics)).getText().toString());
		assertEquals("Ignition", activity.getSupportActionBar().getTitle());
	}

	@Test
	public void aRecreatedScreenKeepsItsSongsTitleAndLyrics() {
		// A second screen on the same intent is built here, so the recreate below leaves the one
		// from setUp alone.
		final ActivityController<LyricsActivity> controller = Robolectric.buildActivity(LyricsActivity.class,
				activity.getIntent()).setup();
		// As a rotation does
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		// After recreation both the title and the lyrics must be back, read from the new instance
		// that controller.get() now returns.
		assertEquals("Ignition", controller.get().getSupportActionBar().getTitle());
		assertEquals("Engines hum\nunder the neon",
				((TextView) controller.get().findViewById(R.id.lyrics)).getText().toString());
	}

	/**
	 * NATIVE graphics mode gives real colours from drawables and text, which the contrast check
	 * needs.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theToolbarsTitleAndOverflowShowOnItsStripColour() {
		final Toolbar bar = (Toolbar) activity.findViewById(R.id.main_toolbar);
		final ArrayList<View> title = new ArrayList<>();
		// Collects the toolbar's views whose text is the title; get(0) below throws if no such
		// text view exists.
		bar.findViewsWithText(title, "Ignition", View.FIND_VIEWS_WITH_TEXT);
		// The title's text colour must reach a contrast of at least 4.5 against the bar's plain
		// colour; the cast fails if the background is not a ColorDrawable.
		assertTrue(HomeActivityTest.contrast(((TextView) title.get(0)).getCurrentTextColor(),
				((ColorDrawable) bar.getBackground()).getColor()) >= 4.5);
		HomeActivityTest.assertIconsShow(bar, HomeActivityTest.overflow(bar));
	}

	@Test
	public void editedLyricsAreSavedToTheFile() {
		// The floating button opens the editor, whose text is replaced before back is pressed.
		activity.findViewById(R.id.edit_fab).performClick();
		((EditText) activity.findViewById(R.id.editor)).setText("New words");
		// Back closes the editor and saves
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();

		// A provider made fresh from the file path reads the tag back from disk, so the save must
		// have reached the file and not only the view.
		assertEquals("New words", LyricsProviderFactory.getOfflineProvider(song.getPath()).getLyrics(null, null));
		assertEquals("New words", ((TextView) activity.findViewById(R.id.lyrics)).getText().toString());
		// Back here closes the editor only; the screen itself stays open.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void aSongThatIsNotPlayingShowsAndSavesItsOwnFilesLyrics() {
		// Opens the screen on the song that is not playing, with no artist name passed.
		activity = Robolectric.buildActivity(LyricsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				LyricsActivity.class).putExtra("songId", otherId).putExtra("songName", "Shoreline")).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		final TextView lyrics = (TextView) activity.findViewById(R.id.lyrics);
		// Shoreline has no lyrics in its tag, so the screen shows its empty message.
		assertEquals("No lyrics attached for this song.", lyrics.getText().toString());

		activity.findViewById(R.id.edit_fab).performClick();
		((EditText) activity.findViewById(R.id.editor)).setText("Salt on the glass");
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		// The new words go to Shoreline's file while Ignition's tag keeps its lines, so the save
		// follows the screen's song id rather than the playing song.
		assertEquals("Salt on the glass", LyricsProviderFactory.getOfflineProvider(other.getPath()).getLyrics(null, null));
		assertEquals("Engines hum\nunder the neon",
				LyricsProviderFactory.getOfflineProvider(song.getPath()).getLyrics(null, null));
		// The same TextView, taken before editing, now shows the saved words.
		assertEquals("Salt on the glass", lyrics.getText().toString());
	}
}
