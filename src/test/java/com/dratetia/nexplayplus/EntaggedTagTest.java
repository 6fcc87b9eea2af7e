package com.dratetia.nexplayplus;

import static org.junit.Assert.assertEquals;

import entagged.audioformats.AudioFile;
import entagged.audioformats.AudioFileIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

/**
 * The tag editor's fields are kept in the file: what a field sets and commits is read back.
 */
public class EntaggedTagTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void committedFieldsAreReadBackFromTheFile() throws Exception {
        final File file = TinyMp3.write(folder.newFile("song.mp3"));
        final AudioFile audioFile = AudioFileIO.read(file);
        audioFile.getTag().setTitle("Shoreline");
        audioFile.getTag().setGenre("Ambient");
        audioFile.commit();

        final AudioFile again = AudioFileIO.read(file);
        assertEquals("Shoreline", again.getTag().getFirstTitle());
        assertEquals("Ambient", again.getTag().getFirstGenre());
    }
}
