package com.dratetia.nexplayplus.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Environment;

import com.dratetia.nexplayplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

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

		assertEquals(5, list.size());
		assertEquals("..", list.getDisplayName(0));
		assertEquals(root, list.get(0));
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

		assertEquals(1, list.size());
		assertEquals("song.mp3", list.getDisplayName(0));
	}

	@Test
	public void pinnedResourceIdsKeepTheirValues() {
		assertEquals(0x7f030018, R.layout.activity_base);
		assertEquals(0x7f100012, R.menu.queue_popup);
		assertEquals("Recently added",
				RuntimeEnvironment.getApplication().getString(2131427564));
	}
}
