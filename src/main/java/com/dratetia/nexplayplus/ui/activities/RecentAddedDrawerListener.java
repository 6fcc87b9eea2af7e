/*
 * Tracks the navigation drawer on the recently added screen. Opening and closing set drawerOpened,
 * and they rebuild the options menu only while LastAddedFragment reports suggestions, last added
 * or most played. Slide steps move the menu icon only when none of those three is active.
 * drawerOpened changes only on a full open or close, so it picks the offset mapping for the whole
 * next slide.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.dratetia.nexplayplus.actionbuttons.MaterialMenuDrawable;
import com.dratetia.nexplayplus.ui.fragments.profile.LastAddedFragment;

/**
 * Keeps drawerOpened in step with the drawer and drives the menu icon's burger-to-arrow
 * transformation while the drawer slides.
 */
final class RecentAddedDrawerListener implements DrawerLayout.DrawerListener {

    final RecentAddedActivity recentAddedActivity;

    @Override
    public final void onDrawerClosed(View view) {
        // The menu is rebuilt only in these three modes, where the drawer state can change the
        // menu.
        if(LastAddedFragment.isSuggestions() || LastAddedFragment.isLastAdded() || LastAddedFragment.isMostPlayed()) {
            recentAddedActivity.invalidateOptionsMenu();
        }
        recentAddedActivity.drawerOpened = false;
    }

    @Override
    public final void onDrawerOpened(View view) {
        if(LastAddedFragment.isSuggestions() || LastAddedFragment.isLastAdded() || LastAddedFragment.isMostPlayed()) {
            recentAddedActivity.invalidateOptionsMenu();
        }
        recentAddedActivity.drawerOpened = true;
    }

    @Override
    public final void onDrawerSlide(View view, float v) {
        if (!LastAddedFragment.isSuggestions() && !LastAddedFragment.isLastAdded() && !LastAddedFragment.isMostPlayed()) {
            // When closed, opening runs v from 0 to 1 and the offset follows it. When open,
            // closing runs v from 1 to 0, and 2 - v gives offsets 1 to 2, so the offset keeps
            // rising instead of retracing 0 to 1.
            float f = v;
            if (recentAddedActivity.drawerOpened) {
                f = 2.0F - v;
            }
            recentAddedActivity.menuIcon.setTransformationOffset(MaterialMenuDrawable.AnimationState.BURGER_ARROW, f);
        }
    }

    @Override
    public final void onDrawerStateChanged(int i) {
    }

    RecentAddedDrawerListener(RecentAddedActivity recentAddedActivity) {
        super();
        this.recentAddedActivity = recentAddedActivity;
    }
}
