/*
 * Checks that Artist.getInfo and Album.getInfo read a summary and an image address from a local
 * HTTP server that answers with XML files written into a temporary folder. Before each test one
 * artist answer and one album answer are written, LastfmStandIn is started on the folder, and the
 * address start() returns is stored under LastfmStandIn.ROOT_SETTING in the default preferences,
 * where the lookups find it. The server is stopped after each test. An unknown artist, or a
 * missing root setting, gives null.
 */
package com.dratetia.nexplayplus.lastfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.dratetia.nexplayplus.host.LastfmStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LastfmInfoTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private LastfmStandIn server;

    private Context context;

    @Before
    public void startStandIn() throws Exception {
        // The {root} in the image address comes back from getLargestImage as the server's own http
        // address, as the first test checks.
        write("artist/Harbour.xml", "<artist><name>Harbour</name>"
                + "<image size=\"large\">{root}/images/h.png</image>"
                + "<bio><summary>Harbour play slow songs by the sea.</summary></bio></artist>");
        // The album answer's file name joins artist and album with " - ".
        write("album/Harbour - Low Water.xml", "<album><name>Low Water</name>"
                + "<artist>Harbour</artist><wiki><summary>Recorded at low tide.</summary></wiki>"
                + "</album>");
        server = new LastfmStandIn(folder.getRoot());
        context = RuntimeEnvironment.getApplication();
        // commit() writes before returning, so the setting is in place before the first lookup.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(LastfmStandIn.ROOT_SETTING, server.start()).commit();
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    private void write(final String name, final String text) throws Exception {
        final File file = new File(folder.getRoot(), name);
        // Makes the artist or album subfolder first; Files.write fails when the parent folder is
        // missing.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void artistAndAlbumInfoAreReadFromTheAnswer() {
        final Artist artist = Artist.getInfo(context, "Harbour");
        assertEquals("Harbour play slow songs by the sea.", artist.getWikiSummary());
        // The port changes from run to run, so the address is matched with \d+ rather than
        // compared.
        assertTrue(artist.getLargestImage().matches("http://127\\.0\\.0\\.1:\\d+/images/h\\.png"));
        assertEquals("Recorded at low tide.",
                Album.getInfo(context, "Harbour", "Low Water").getWikiSummary());
    }

    @Test
    public void anUnknownArtistOrNoApiRootGivesNoInfo() {
        // No file exists for "Nobody", so the server has no answer for it.
        assertNull(Artist.getInfo(context, "Nobody"));
        // With the root setting removed there is no server to ask, so even the known artist gives
        // null.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .remove(LastfmStandIn.ROOT_SETTING).commit();
        assertNull(Artist.getInfo(context, "Harbour"));
    }
}
