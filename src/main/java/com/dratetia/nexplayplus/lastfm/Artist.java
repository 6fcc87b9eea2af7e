package com.dratetia.nexplayplus.lastfm;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * An artist as Last.fm describes it.
 */
public class Artist extends MusicEntry {

    static final ItemFactory<Artist> FACTORY = new ArtistFactory();

    /**
     * Asks Last.fm about an artist.
     *
     * @return The artist, or null when Last.fm is not reachable or does not know it
     */
    public static Artist getInfo(final Context context, final String artist) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("artist", artist);
        params.put("autocorrect", "1");
        final DomElement element = Caller.call(context, "artist.getInfo", params);
        return element == null ? null : FACTORY.createItemFromElement(element);
    }

    private static final class ArtistFactory implements ItemFactory<Artist> {
        @Override
        public Artist createItemFromElement(final DomElement element) {
            final Artist artist = new Artist();
            loadStandardInfo(artist, element, "bio");
            return artist;
        }
    }
}
