package com.dratetia.nexplayplus.ui.activities;

import android.app.Activity;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.actionbuttons.MaterialMenuDrawable.Stroke;
import com.dratetia.nexplayplus.actionbuttons.MaterialMenuIconToolbar;

/**
 * Menu icon bound to the toolbar view R.id.toolbar. The -1 and the stroke are passed to
 * MaterialMenuIconToolbar unchanged.
 */
final class RecentAddedMenuIconToolbar extends MaterialMenuIconToolbar {

    final RecentAddedActivity recentAddedActivity;

    @Override
    public final int getToolbarViewId() {
        return R.id.actionbar;
    }

    RecentAddedMenuIconToolbar(RecentAddedActivity recentaddedactivity, Activity activity, Stroke stroke) {
        super(activity, -1, stroke);
        recentAddedActivity = recentaddedactivity;
    }
}
