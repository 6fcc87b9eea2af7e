/*
 * Toolbar glue for ProfileActivity. It passes the activity, white as the icon color and the
 * caller's stroke to MaterialMenuIconToolbar, and it keeps the ProfileActivity reference.
 * getToolbarViewId tells the base class which view in the layout is the toolbar.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.app.Activity;
import android.graphics.Color;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.actionbuttons.MaterialMenuDrawable;
import com.dratetia.nexplayplus.actionbuttons.MaterialMenuIconToolbar;

final class ProfileToolbar extends MaterialMenuIconToolbar {
    final ProfileActivity profileActivity;

    ProfileToolbar(ProfileActivity profileActivity, Activity activity, MaterialMenuDrawable.Stroke stroke) {
        // Color.WHITE fixes the menu icon's color; the stroke width is chosen by the caller.
        super(activity, Color.WHITE, stroke);
        this.profileActivity = profileActivity;
    }

    /**
     * Fixed view id returned to MaterialMenuIconToolbar. LyricsToolbar returns the same id.
     */
    @Override
    public final int getToolbarViewId() {
        return R.id.main_toolbar;
    }
}
