/*
 * Stand-in for entagged-audioformats' AudioFileIO (the entagged library is not served on Maven
 * Central). It reads the file through jaudiotagger (org:jaudiotagger).
 */
package entagged.audioformats;

import entagged.audioformats.exceptions.CannotReadException;

import java.io.File;

/**
 * Reads audio files (mp3, ogg, flac, m4a, wma, wav) with their tags.
 */
public class AudioFileIO {

    public static AudioFile read(final File f) throws CannotReadException {
        try {
            return new AudioFile(org.jaudiotagger.audio.AudioFileIO.read(f));
        } catch (final Exception e) {
            throw new CannotReadException(f + ": " + e);
        }
    }
}
