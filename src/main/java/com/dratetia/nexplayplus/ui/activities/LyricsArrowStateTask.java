/*
 * Runnable that animates the lyrics screen's menu icon into the arrow state when run. Because it
 * touches a view, it must run on the UI thread.
 */
package com.dratetia.nexplayplus.ui.activities;

import com.dratetia.nexplayplus.actionbuttons.MaterialMenuDrawable.IconState;

final class LyricsArrowStateTask implements Runnable {
    final LyricsActivity lyricsActivity;

    LyricsArrowStateTask(LyricsActivity lyricsActivity) {
        super();
        this.lyricsActivity = lyricsActivity;
    }

    @Override
    public final void run() {
        lyricsActivity.menuIcon.animateState(IconState.ARROW);
    }
}
