package com.dratetia.nexplayplus.ui.activities;

import android.app.Activity;
import android.graphics.Color;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.actionbuttons.MaterialMenuDrawable.Stroke;
import com.dratetia.nexplayplus.actionbuttons.MaterialMenuIconToolbar;

/**
 * Menu icon bound to the toolbar view R.id.actionbar. The white colour and the stroke are passed to
 * MaterialMenuIconToolbar unchanged.
 */
final class RecentAddedMenuIconToolbar extends MaterialMenuIconToolbar {

    final RecentAddedActivity recentAddedActivity;

    @Override
    public final int getToolbarViewId() {
        return R.id.actionbar;
    }

    RecentAddedMenuIconToolbar(RecentAddedActivity recentAddedActivity, Activity activity, Stroke stroke) {
        super(activity, Color.WHITE, stroke);
        this.recentAddedActivity = recentAddedActivity;
    }
}
