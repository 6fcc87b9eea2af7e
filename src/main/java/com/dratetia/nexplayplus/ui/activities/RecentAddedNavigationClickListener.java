/*
 * Handles the toolbar navigation button on the recently added screen. Normally it toggles the
 * drawer holding navList. In the suggestions, last added or most played modes of
 * LastAddedFragment, it acts as back instead.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.view.View;

import com.dratetia.nexplayplus.ui.fragments.profile.LastAddedFragment;

final class RecentAddedNavigationClickListener implements View.OnClickListener {

    final RecentAddedActivity recentAddedActivity;

    @Override
    public final void onClick(View view) {
        // This is the same three-mode check the drawer listener uses, so back applies in exactly
        // the modes where slides leave the icon alone.
        if(!LastAddedFragment.isSuggestions() && !LastAddedFragment.isLastAdded() && !LastAddedFragment.isMostPlayed()) {
            if (!recentAddedActivity.drawerLayout.isDrawerOpen(recentAddedActivity.navList)) {
                recentAddedActivity.drawerLayout.openDrawer(recentAddedActivity.navList);
            } else {
                recentAddedActivity.drawerLayout.closeDrawer(recentAddedActivity.navList);
            }
        } else {
            recentAddedActivity.onBackPressed();
        }
    }

    RecentAddedNavigationClickListener(RecentAddedActivity recentAddedActivity) {
        super();
        this.recentAddedActivity = recentAddedActivity;
    }
}
