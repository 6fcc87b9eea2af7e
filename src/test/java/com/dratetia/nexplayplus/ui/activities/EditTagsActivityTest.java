/*
 * Robolectric tests of EditTagsActivity on a copy of one sample MP3 in a temporary folder. setUp
 * copies the song, installs the fake media store over that folder alone, reads the song's _id from
 * the store and opens the activity with it as the "id" extra. Tests tap a row, type into the
 * dialog it opens and save, then check the row's shown text, the tag that jaudiotagger reads back
 * from the file, and the store's column. The copy sits under a TemporaryFolder, so the writes of
 * one test never reach another or the sample itself.
 */
package com.dratetia.nexplayplus.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.host.FakeMediaStore;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * The tag editor on a copy of one sample song: a row's dialog saves to the file and its
 * MediaStore row.
 */
@RunWith(RobolectricTestRunner.class)
public class EditTagsActivityTest {

	/**
	 * A new folder for each test, deleted after it.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The copy the activity edits and the tests read back.
	 */
	private File song;

	/**
	 * The store's _id of the copy, passed to the activity as "id".
	 */
	private long songId;

	private EditTagsActivity activity;

	@Before
	public void setUp() throws Exception {
		final File music = folder.newFolder("music");
		song = new File(music, "harbour_shoreline.mp3");
		// Files.copy fails if the target exists; the folder is new for each test, so it never
		// does.
		Files.copy(new File("stubs/host/samples/harbour_shoreline.mp3").toPath(), song.toPath());
		// The store holds only this folder's one song, so its first row is that song.
		FakeMediaStore.install(music);
		final Context context = RuntimeEnvironment.getApplication();
		songId = Long.parseLong(column("_id"));
		activity = Robolectric.buildActivity(EditTagsActivity.class,
				new Intent(context, EditTagsActivity.class).putExtra("id", songId)).setup().get();
	}

	/**
	 * Queries the whole external audio table for one column and reads the first row, which with
	 * one song is the copy's.
	 */
	private String column(final String name) {
		final Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { name }, null, null, null);
		try {
			cursor.moveToFirst();
			return cursor.getString(0);
		} finally {
			// The cursor is closed even when reading it throws.
			cursor.close();
		}
	}

	/** The second line of the list's row, as laid out now. */
	private String shown(final int row) {
		final ListView list = (ListView) activity.findViewById(android.R.id.list);
		// Measuring with 0, an unspecified size, and laying out at 1080 by 2000 makes the list
		// create its row views, without which getChildAt finds no row.
		list.measure(0, 0);
		list.layout(0, 0, 1080, 2000);
		// The row's content view holds the value under the field's name.
		return ((TextView) list.getChildAt(row).findViewById(R.id.content)).getText().toString();
	}

	/** Taps the row, types the text in its dialog and saves. */
	private void edit(final int row, final String text) {
		((ListView) activity.findViewById(android.R.id.list)).performItemClick(null, row, row);
		// The row click opens an AlertDialog with an EditText under android.R.id.edit.
		final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(android.R.id.edit)).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The save's posted work runs before the caller checks the row, the file or the store.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void savingTheTitleWritesTheFileAndItsMediaStoreRowAndShowsInTheRow() throws Exception {
		// Lays the list out once before the edit.
		shown(0);
		edit(0, "Shoreline at Dusk");
		assertEquals("Shoreline at Dusk", shown(0));
		// Read back from disk, not from the activity.
		assertEquals("Shoreline at Dusk", AudioFileIO.read(song).getTag().getFirst(FieldKey.TITLE));
		assertEquals("Shoreline at Dusk", column(MediaStore.Audio.Media.TITLE));
	}

	@Test
	public void savingTheGenreMovesTheSongToThatGenre() throws Exception {
		// Row 3 is the genre field: saving it sets the file's GENRE tag and the store's genre
		// column.
		edit(3, "Jazz");
		assertEquals("Jazz", AudioFileIO.read(song).getTag().getFirst(FieldKey.GENRE));
		assertEquals("Jazz", column("genre"));
	}

	@Test
	public void theToolbarsTitleReadsOnItsDarkColour() {
		final ArrayList<View> title = new ArrayList<>();
		activity.findViewById(R.id.toolbar).findViewsWithText(title, "Edit tags", View.FIND_VIEWS_WITH_TEXT);
		// 4.5 is the contrast ratio the title must reach over the status_bar colour.
		assertTrue(HomeActivityTest.contrast(((TextView) title.get(0)).getCurrentTextColor(),
				activity.getResources().getColor(R.color.status_bar)) >= 4.5);
	}

	@Test
	public void anUnreadableFileShowsTheMessageAndNoRows() throws Exception {
		// Overwrites the copy with 4096 zero bytes, which hold no readable audio.
		Files.write(song.toPath(), new byte[4096]);
		// A new activity reads the changed file; setUp's one read it before the change.
		activity = Robolectric.buildActivity(EditTagsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				EditTagsActivity.class).putExtra("id", songId)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		final ArrayList<View> message = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(message, "Could not read the file", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, message.size());
		// With the file unread, the list has no rows at all.
		assertEquals(0, ((ListView) activity.findViewById(android.R.id.list)).getCount());
	}
}
