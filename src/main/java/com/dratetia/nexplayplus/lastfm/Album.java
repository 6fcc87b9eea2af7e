package com.dratetia.nexplayplus.lastfm;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * An album as Last.fm describes it.
 */
public class Album extends MusicEntry {

    static final ItemFactory<Album> FACTORY = new AlbumFactory();

    /**
     * Asks Last.fm about an album.
     *
     * @return The album, or null when Last.fm is not reachable or does not know it
     */
    public static Album getInfo(final Context context, final String artist,
            final String albumOrMbid) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("artist", artist);
        params.put("album", albumOrMbid);
        params.put("autocorrect", "1");
        final DomElement element = Caller.call(context, "album.getInfo", params);
        return element == null ? null : FACTORY.createItemFromElement(element);
    }

    private static final class AlbumFactory implements ItemFactory<Album> {
        @Override
        public Album createItemFromElement(final DomElement element) {
            final Album album = new Album();
            loadStandardInfo(album, element, "wiki");
            return album;
        }
    }
}
