/*
 * Loads lyrics for the current song's file on a background thread and shows them in the fragment's
 * lyric text. It writes the result only if the same song is still playing.
 */
package com.dratetia.nexplayplus.ui.fragments;

import android.os.AsyncTask;

import com.dratetia.nexplayplus.add.on.support.LyricsProviderFactory;
import com.dratetia.nexplayplus.utils.MusicUtils;

final class LyricsLoadTask extends AsyncTask<String, Void, String> {

    private long songId;
    private boolean hasLyrics = true;

    final AudioPlayerFragment fragment;

    LyricsLoadTask(AudioPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected String doInBackground(String... params) {
        String lyrics = null;

        // The path comes from MusicUtils at run time, so the execute() params are not used.
        lyrics = LyricsProviderFactory.getOfflineProvider(MusicUtils.getFilePath()).getLyrics(null, null);

        if (lyrics == null) {
            // A null result means no lyrics were found, and onPostExecute shows a fallback
            // message.
            hasLyrics = false;
        }

        return lyrics;
    }

    @Override
    protected void onPostExecute(String lyrics) {
        super.onPostExecute(lyrics);

        // Only show the result if the song has not changed meanwhile
        if (MusicUtils.getCurrentAudioId() == songId) {
            if (lyrics != null) {
                fragment.lyricText.setText(lyrics);
            } else {
                fragment.lyricText.setText("No lyrics attached for this song.");
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        fragment.lyricText.setText("Loading lyrics...");

        // Captured on the UI thread before the background work starts, so onPostExecute can tell
        // whether the track changed meanwhile.
        songId = MusicUtils.getCurrentAudioId();
    }
}
