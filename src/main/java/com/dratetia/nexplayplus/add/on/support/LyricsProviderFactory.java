package com.dratetia.nexplayplus.add.on.support;

/**
 * Gives the lyrics provider for a song.
 */
public final class LyricsProviderFactory {

    private LyricsProviderFactory() {
    }

    /**
     * @param filePath The song's audio file
     * @return The provider of the lyrics kept in that file's tag
     */
    public static OfflineLyricsProvider getOfflineProvider(final String filePath) {
        return new OfflineLyricsProvider(filePath);
    }
}
