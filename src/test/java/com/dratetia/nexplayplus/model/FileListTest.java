/*
 * Checks FileList's ordering and parent entry, and how FileActivity's list behaves when the folder
 * it shows disappears while the activity is stopped. FileList is used directly on files created
 * under Robolectric's external storage directory; the activity test drives the lifecycle through
 * an ActivityController and waits for background folder loading with a loop that idles the main
 * looper and sleeps in real time. A last test compares resource ids with fixed values.
 */
package com.dratetia.nexplayplus.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.ui.activities.FileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FileListTest {

	@Test
	public void listsParentThenFoldersThenFiles() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		File dir = new File(root, "Music");
		new File(dir, "b_folder").mkdirs();
		new File(dir, "a_folder").mkdirs();
		new File(dir, "c.mp3").createNewFile();
		new File(dir, "a.mp3").createNewFile();

		FileList list = new FileList();
		list.changeDirectory(dir);

		// One parent entry, two folders and two files.
		assertEquals(5, list.size());
		assertEquals("..", list.getDisplayName(0));
		// Entry 0 shows as ".." but holds the parent directory itself.
		assertEquals(root, list.get(0));
		// Folders come before files, each group sorted by name, although b_folder and c.mp3 were
		// created first.
		assertEquals("a_folder", list.getDisplayName(1));
		assertEquals("b_folder", list.getDisplayName(2));
		assertEquals("a.mp3", list.getDisplayName(3));
		assertEquals("c.mp3", list.getDisplayName(4));
	}

	@Test
	public void storageRootHasNoParentEntry() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		new File(root, "song.mp3").createNewFile();

		FileList list = new FileList();
		list.changeDirectory(root);

		// Only the file: at the storage root no ".." entry is added.
		assertEquals(1, list.size());
		assertEquals("song.mp3", list.getDisplayName(0));
	}

	/** Runs the main looper while the folder loader's background work comes back to it. */
	private static void idle() throws InterruptedException {
		// Ten passes, each moving the looper's clock 100 ms and sleeping 20 ms in real time so a
		// background thread can post its result; about 200 ms of real waiting in all.
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	@Test
	public void aFolderThatCannotBeListedShowsOnlyItsParent() throws Exception {
		final File music = new File(Environment.getExternalStorageDirectory(), "Music");
		final File song = new File(music, "a.mp3");
		music.mkdirs();
		song.createNewFile();
		final ActivityController<FileActivity> browser = Robolectric.buildActivity(FileActivity.class).setup();
		final ListView list = (ListView) browser.get().findViewById(R.id.list_base);
		idle();
		// Clicks the first row of the storage root's listing, opening the Music folder created
		// above.
		list.performItemClick(null, 0, 0);
		idle();
		// Tests run as root, who reads every folder: the folder listFiles() can't read here is one
		// gone while the browser was away; coming back lists it again.
		browser.pause().stop();
		idle();
		// The file goes first, because File.delete removes a folder only when it is empty.
		song.delete();
		music.delete();
		// Restarting makes the browser list its folder again, now gone from disk.
		browser.start().resume();
		idle();
		// Only the parent row remains once the folder cannot be listed.
		assertEquals(1, list.getCount());
		assertEquals("..", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.line_one)).getText().toString());
	}

	@Test
	public void pinnedResourceIdsKeepTheirValues() {
		// The generated constants are compared with literal values, and a string is looked up by a
		// raw id, so a change in resource numbering fails this test.
		assertEquals(0x7f030018, R.layout.activity_base);
		assertEquals(0x7f100012, R.menu.queue_popup);
		assertEquals("Recently added",
				RuntimeEnvironment.getApplication().getString(2131427564));
	}
}
