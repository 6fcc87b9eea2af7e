package com.dratetia.nexplayplus.widgets;

import android.view.View;

/**
 * Allows quick switching between tabs.
 */
final class ProfileTabClickListener implements View.OnClickListener {
    final PagerSlidingTabStripProfile profile;

    private final int tabPosition;

    /**
     * @param pagerSlidingTabStrip The {@link PagerSlidingTabStripProfile} to pass control to
     * @param position The tab position
     */
    ProfileTabClickListener(final PagerSlidingTabStripProfile pagerSlidingTabStrip,
                            final int position) {
        profile = pagerSlidingTabStrip;
        tabPosition = position;
    }

    @Override
    public final void onClick(final View v) {
        // The tab position is fixed at construction. Only the pager is moved here.
        profile.pager.setCurrentItem(tabPosition);
    }
}
