package com.dratetia.nexplayplus.lastfm;

import java.util.HashMap;
import java.util.Map;

/**
 * What an artist and an album of Last.fm have in common: a name, images by size and a wiki
 * summary.
 */
public abstract class MusicEntry {

    protected String name;

    protected String wikiSummary;

    /** Image URLs by size ("small", "medium", "large", "extralarge", "mega") */
    protected final Map<String, String> imageUrls = new HashMap<String, String>();

    /** Sizes from the largest down */
    private static final String[] SIZES = {
            "mega", "extralarge", "large", "medium", "small"
    };

    public String getName() {
        return name;
    }

    public String getWikiSummary() {
        return wikiSummary;
    }

    /**
     * @return The URL of the largest image, or null when there is none
     */
    public String getLargestImage() {
        for (final String size : SIZES) {
            final String url = imageUrls.get(size);
            if (url != null && url.length() > 0) {
                return url;
            }
        }
        return null;
    }

    /**
     * Reads the name, the images and the summary of the given wiki element ("bio" for artists,
     * "wiki" for albums).
     */
    protected static void loadStandardInfo(final MusicEntry entry, final DomElement element,
            final String wiki) {
        entry.name = element.getChildText("name");
        for (final DomElement image : element.getChildren("image")) {
            entry.imageUrls.put(image.getAttribute("size"), image.getText().trim());
        }
        final DomElement summary = element.getChild(wiki);
        if (summary != null) {
            entry.wikiSummary = summary.getChildText("summary");
        }
    }
}
