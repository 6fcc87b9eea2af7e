package com.dratetia.nexplayplus.ui.activities;

import android.os.AsyncTask;

import com.dratetia.nexplayplus.add.on.support.LyricsProviderFactory;

/**
 * Loads offline lyrics from the file of the screen's song off the UI thread. The params are ignored.
 */
final class LyricsLoadTask extends AsyncTask<String, String, String> {
    private long requestedId;
    final LyricsActivity lyricsActivity;
    private boolean hasLyrics = true;

    LyricsLoadTask(LyricsActivity lyricsActivity) {
        super();
        this.lyricsActivity = lyricsActivity;
    }

    @Override
    protected final String doInBackground(String[] params) {
        String lyrics = LyricsProviderFactory.getOfflineProvider(lyricsActivity.filePath).getLyrics(null, null);
        if (lyrics == null)
            hasLyrics = false;
        return lyrics;
    }

    @Override
    protected final void onPostExecute(String result) {
        super.onPostExecute(result);
        // Ignore results that belong to a song that is no longer shown
        if (lyricsActivity.songId == requestedId) {
            if (result != null) {
                lyricsActivity.lyricsView.setText(result);
            } else
                lyricsActivity.lyricsView.setText("No lyrics attached for this song.");
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        lyricsActivity.lyricsView.setText("Loading lyrics...");
        // The track id is captured on the UI thread before loading starts. onPostExecute compares
        // it with the activity's current id and drops the text if the track changed meanwhile.
        requestedId = lyricsActivity.songId;
    }

}
