package com.dratetia.nexplayplus.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

/**
 * The app's stored choices that need more than a plain boolean: sort orders of the profile lists,
 * the picked theme colours and the album / artist list layouts.
 */
public final class PreferenceUtils {

    /** Colour picked for the strip ("colorstrip") */
    public static final String DEFAULT_THEME_COLOR = "default_theme_color";

    /** Second (accent) colour picked */
    public static final String SECOND_THEME_COLOR = "second_theme_color";

    public static final String ARTIST_SORT_ORDER = "artist_sort_order";

    public static final String ARTIST_SONG_SORT_ORDER = "artist_song_sort_order";

    public static final String ARTIST_ALBUM_SORT_ORDER = "artist_album_sort_order";

    public static final String ALBUM_SONG_SORT_ORDER = "album_song_sort_order";

    /** Values of the "album_layout" and "artist_layout" lists; "grid" is the default */
    public static final String LAYOUT_SIMPLE = "simple";

    public static final String LAYOUT_DETAILED = "detailed";

    public static final String LAYOUT_GRID = "grid";

    private static PreferenceUtils sInstance;

    private final Context mContext;

    private final SharedPreferences mPreferences;

    public PreferenceUtils(final Context context) {
        mContext = context;
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * @return The preferences of the running application
     */
    public static final PreferenceUtils getInstance(final Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new PreferenceUtils(context.getApplicationContext());
        }
        return sInstance;
    }

    public void setDefaultThemeColor(final int color) {
        mPreferences.edit().putInt(DEFAULT_THEME_COLOR, color).apply();
    }

    public void setSecondThemeColor(final int color) {
        mPreferences.edit().putInt(SECOND_THEME_COLOR, color).apply();
    }

    public void setArtistSortOrder(final String value) {
        setSortOrder(ARTIST_SORT_ORDER, value);
    }

    public String getArtistSortOrder() {
        return mPreferences.getString(ARTIST_SORT_ORDER, MediaStore.Audio.Artists.DEFAULT_SORT_ORDER);
    }

    public void setArtistSongSortOrder(final String value) {
        setSortOrder(ARTIST_SONG_SORT_ORDER, value);
    }

    public String getArtistSongSortOrder() {
        return mPreferences.getString(ARTIST_SONG_SORT_ORDER, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
    }

    public void setArtistAlbumSortOrder(final String value) {
        setSortOrder(ARTIST_ALBUM_SORT_ORDER, value);
    }

    public String getArtistAlbumSortOrder() {
        return mPreferences.getString(ARTIST_ALBUM_SORT_ORDER, MediaStore.Audio.Albums.DEFAULT_SORT_ORDER);
    }

    public void setAlbumSongSortOrder(final String value) {
        setSortOrder(ALBUM_SONG_SORT_ORDER, value);
    }

    public String getAlbumSongSortOrder() {
        return mPreferences.getString(ALBUM_SONG_SORT_ORDER,
                MediaStore.Audio.Media.TRACK + ", " + MediaStore.Audio.Media.TITLE_KEY);
    }

    private void setSortOrder(final String key, final String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    /**
     * @param which "album_layout" or "artist_layout"
     * @return True when the simple list is chosen for it
     */
    public boolean isSimpleLayout(final String which, final Context context) {
        return LAYOUT_SIMPLE.equals(mPreferences.getString(which, LAYOUT_GRID));
    }

    /**
     * @param which "album_layout" or "artist_layout"
     * @return True when the detailed list is chosen for it
     */
    public boolean isDetailedLayout(final String which, final Context context) {
        return LAYOUT_DETAILED.equals(mPreferences.getString(which, LAYOUT_GRID));
    }
}
