package com.dratetia.nexplayplus.host;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.AudioHeader;
import org.jaudiotagger.audio.mp3.MP3AudioHeader;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Host stand-in glue (not app code): tells Robolectric's own ShadowMediaPlayer the real length of
 * each audio file under a folder, read from the file with jaudiotagger, so that a MediaPlayer given
 * the file's path prepares, and its position advances and it completes as the looper's clock runs.
 * Robolectric forgets this after each test: install it in each test (or once in the start).
 */
public final class MediaPlayerDurations {

	private MediaPlayerDurations() {
	}

	/** Registers every audio file under folder, by its absolute path. */
	public static void install(final File folder) {
		Logger.getLogger("org.jaudiotagger").setLevel(Level.WARNING);
		final File[] files = folder.listFiles();
		if (files == null) {
			return;
		}
		for (final File file : files) {
			if (file.isDirectory()) {
				install(file);
				continue;
			}
			final int ms = durationMs(file);
			if (ms > 0) {
				ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
						new ShadowMediaPlayer.MediaInfo(ms, 0));
			}
		}
	}

	/** The file's length in ms, 0 when it is no audio file jaudiotagger reads. */
	static int durationMs(final File file) {
		try {
			final AudioHeader header = AudioFileIO.read(file).getAudioHeader();
			if (header instanceof MP3AudioHeader) {
				return (int) Math.round(((MP3AudioHeader) header).getPreciseTrackLength() * 1000);
			}
			return header.getTrackLength() * 1000;
		} catch (final Exception e) {
			return 0;
		}
	}
}
