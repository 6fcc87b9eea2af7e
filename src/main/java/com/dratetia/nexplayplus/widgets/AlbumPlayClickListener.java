package com.dratetia.nexplayplus.widgets;

import android.app.Activity;
import android.view.View;

import com.dratetia.nexplayplus.utils.MusicUtils;

/**
 * Plays the clicked album
 */
final class AlbumPlayClickListener implements View.OnClickListener {
    final CarouselTab tab;

    private final Activity activity;

    private final String albumName;

    private final String artistName;

    /**
     * @param tab The {@link CarouselTab} used
     * @param activity The {@link Activity} to use
     * @param albumName The album name
     * @param artistName The artist name
     */
    AlbumPlayClickListener(final CarouselTab tab, final Activity activity, final String albumName,
                                 final String artistName) {
        this.tab = tab;
        this.activity = activity;
        this.albumName = albumName;
        this.artistName = artistName;
    }

    /**
     * The album id is looked up by both album and artist name, so same-named albums by different
     * artists stay apart. Play starts at the first song.
     */
    @Override
    public final void onClick(final View view) {
        // Get the selected album
        final long[] list = MusicUtils.getSongListForAlbum(tab.getContext(),
                MusicUtils.getIdForAlbum(activity, albumName, artistName));
        // Play the selected album
        MusicUtils.playAll(tab.getContext(), list, 0, false);
    }
}
