/*
 * Saves lyrics into a small real mp3 made in a temporary folder, then reads them back through the
 * offline provider that LyricsProviderFactory returns for that path. An empty save removes the
 * lyrics again, and a path with no file reads as null and cannot be saved.
 */
package com.dratetia.nexplayplus.add.on.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dratetia.nexplayplus.TinyMp3;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class OfflineLyricsProviderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void savedLyricsAreReadBackFromTheFileAndEmptyLyricsRemoveThem() throws Exception {
        final String path = TinyMp3.write(folder.newFile("song.mp3")).getPath();
        // A freshly written file has no lyrics yet, so the provider returns null.
        assertNull(LyricsProviderFactory.getOfflineProvider(path).getLyrics(null, null));

        assertTrue(OfflineLyricsProvider.saveLyrics("line one\nline two", path));
        assertEquals("line one\nline two",
                LyricsProviderFactory.getOfflineProvider(path).getLyrics(null, null));

        // The reload menu saves "" before loading again: the file then has no lyrics
        assertTrue(OfflineLyricsProvider.saveLyrics("", path));
        // After the empty save, the provider reads null again, as it did for the fresh file.
        assertNull(LyricsProviderFactory.getOfflineProvider(path).getLyrics(null, null));
    }

    @Test
    public void aMissingFileHasNoLyricsAndCannotBeSaved() {
        // The path sits inside the folder, but no file is ever created at it.
        final String path = new File(folder.getRoot(), "gone.mp3").getPath();
        assertNull(LyricsProviderFactory.getOfflineProvider(path).getLyrics(null, null));
        assertEquals(false, OfflineLyricsProvider.saveLyrics("words", path));
    }
}
