/*
 * Back handler for the lyrics screen. While the editing flag is set it calls returnEditor to leave
 * edit mode; otherwise it finishes the activity.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.view.View;

final class LyricsBackClickListener implements View.OnClickListener {
    final LyricsActivity lyricsActivity;

    LyricsBackClickListener(LyricsActivity lyricsActivity) {
        super();
        this.lyricsActivity = lyricsActivity;
    }

    @Override
    public final void onClick(View v) {
        if (lyricsActivity.editing) {
            lyricsActivity.returnEditor();
        } else {
            lyricsActivity.finish();
        }
    }
}
