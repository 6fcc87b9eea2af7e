/*
 * Toolbar glue for LyricsActivity. It passes the activity, white as the icon color and the
 * caller's stroke to MaterialMenuIconToolbar, and it keeps the LyricsActivity reference.
 * getToolbarViewId tells the base class which view in the layout is the toolbar.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.app.Activity;
import android.graphics.Color;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.actionbuttons.MaterialMenuDrawable;
import com.dratetia.nexplayplus.actionbuttons.MaterialMenuIconToolbar;

final class LyricsToolbar extends MaterialMenuIconToolbar {
    final LyricsActivity lyricsActivity;

    LyricsToolbar(LyricsActivity lyricsActivity, Activity activity, MaterialMenuDrawable.Stroke stroke) {
        // Color.WHITE fixes the menu icon's color; the stroke width is chosen by the caller.
        super(activity, Color.WHITE, stroke);
        this.lyricsActivity = lyricsActivity;
    }

    /**
     * The toolbar LyricsActivity sets as its action bar, for MaterialMenuIconToolbar.
     */
    @Override
    public final int getToolbarViewId() {
        return R.id.main_toolbar;
    }
}
