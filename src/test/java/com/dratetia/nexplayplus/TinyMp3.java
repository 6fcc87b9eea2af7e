package com.dratetia.nexplayplus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.io.IOException;

/**
 * Writes a tiny silent mp3 (MPEG-1 layer III frames, 128 kbit/s, 44.1 kHz) for tag tests.
 */
public final class TinyMp3 {

    /** jaudiotagger's log, kept quiet (held so the setting is not collected) */
    private static final Logger LOG = Logger.getLogger("org.jaudiotagger");

    private TinyMp3() {
    }

    public static File write(final File file) throws IOException {
        LOG.setLevel(Level.OFF);
        final int frameLength = 417;
        final byte[] frame = new byte[frameLength];
        frame[0] = (byte)0xFF;
        frame[1] = (byte)0xFB;
        frame[2] = (byte)0x90;
        frame[3] = (byte)0x64;
        final FileOutputStream out = new FileOutputStream(file);
        try {
            for (int i = 0; i < 40; i++) {
                out.write(frame);
            }
        } finally {
            out.close();
        }
        return file;
    }
}
