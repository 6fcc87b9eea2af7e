/*
 * Checks that confirming DeleteDialog for one song removes that song's file and its MediaStore row
 * while a second song in the same folder keeps both. Two samples are copied into a temporary
 * folder and FakeMediaStore is installed over it; a helper finds a song's id by querying the
 * MediaStore for its file path. The dialog is shown through a FragmentActivity's support fragment
 * manager, the looper is idled so it appears, its positive button is pressed, and the looper is
 * idled again so the delete completes before the checks.
 */
package com.dratetia.nexplayplus.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;

import com.dratetia.nexplayplus.host.FakeMediaStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DeleteDialogTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The MediaStore id of the song in that file, or -1 */
    private static long song(final FragmentActivity activity, final File file) {
        // Selects by the DATA column, the file path the store recorded for the song.
        final Cursor cursor = activity.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Audio.Media._ID }, MediaStore.Audio.Media.DATA + "=?",
                new String[] { file.getPath() }, null);
        try {
            // An empty result means no row for that path, giving -1.
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            // Closed in finally so the cursor is released even when reading fails.
            cursor.close();
        }
    }

    @Test
    public void deleteRemovesTheFileAndItsMediaStoreRow() throws Exception {
        final File kept = new File(folder.getRoot(), "kept.mp3");
        final File gone = new File(folder.getRoot(), "gone.mp3");
        Files.copy(new File("stubs/host/samples/harbour_shoreline.mp3").toPath(), kept.toPath());
        Files.copy(new File("stubs/host/samples/neon_ignition.mp3").toPath(), gone.toPath());
        // Installed after both copies exist, so both files get rows.
        FakeMediaStore.install(folder.getRoot());
        final FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        final long id = song(activity, gone);

        final DeleteDialog dialog = DeleteDialog.newInstance("Ignition", new long[] { id }, null);
        dialog.show(activity.getSupportFragmentManager(), "DeleteDialog");
        // Showing a DialogFragment commits a transaction that runs on the main looper; without
        // this idle getDialog has nothing to return.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog)dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(gone.exists());
        // -1 shows the row for the deleted file is gone as well as the file.
        assertEquals(-1, song(activity, gone));
        assertTrue(kept.exists());
        // The kept file still has a row, so the delete acted only on the id given.
        assertTrue(song(activity, kept) >= 0);
    }
}
