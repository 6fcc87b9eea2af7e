package com.dratetia.nexplayplus.add.on.support;

import android.util.Log;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import java.io.File;

/**
 * Lyrics kept in the audio file's own tag (the LYRICS field: USLT in mp3, LYRICS in Vorbis
 * comments, ©lyr in mp4), read and written through jaudiotagger.
 */
public class OfflineLyricsProvider {

    private static final String TAG = "OfflineLyricsProvider";

    private final File mAudioFile;

    public OfflineLyricsProvider(final String filePath) {
        mAudioFile = filePath == null ? null : new File(filePath);
    }

    /**
     * The lyrics are the file's, whatever the artist and song asked for.
     *
     * @return The lyrics in the file's tag, or null when it has none or cannot be read
     */
    public String getLyrics(final String artist, final String song) {
        if (mAudioFile == null || !mAudioFile.isFile()) {
            return null;
        }
        try {
            final Tag tag = AudioFileIO.read(mAudioFile).getTag();
            final String lyrics = tag == null ? null : tag.getFirst(FieldKey.LYRICS);
            return lyrics == null || lyrics.length() == 0 ? null : lyrics;
        } catch (final Exception e) {
            Log.w(TAG, "could not read lyrics of " + mAudioFile + ": " + e);
            return null;
        }
    }

    /**
     * Writes the lyrics into the file's tag; empty lyrics remove them.
     *
     * @return True when the file was written
     */
    public static boolean saveLyrics(final String lyrics, final String filePath) {
        if (filePath == null) {
            return false;
        }
        try {
            final AudioFile file = AudioFileIO.read(new File(filePath));
            final Tag tag = file.getTagOrCreateAndSetDefault();
            if (lyrics == null || lyrics.length() == 0) {
                tag.deleteField(FieldKey.LYRICS);
            } else {
                tag.setField(FieldKey.LYRICS, lyrics);
            }
            file.commit();
            return true;
        } catch (final Exception e) {
            Log.w(TAG, "could not save lyrics to " + filePath + ": " + e);
            return false;
        }
    }
}
