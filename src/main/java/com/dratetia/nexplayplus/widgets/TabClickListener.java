package com.dratetia.nexplayplus.widgets;

import android.view.View;

/**
 * Allows quick switching between tabs.
 */
final class TabClickListener implements View.OnClickListener {
    final PagerSlidingTabStrip strip;

    private final int tabPosition;

    /**
     * @param pagerSlidingTabStrip The {@link PagerSlidingTabStrip} to pass control to
     * @param position The tab position
     */
    TabClickListener(final PagerSlidingTabStrip pagerSlidingTabStrip,
                            final int position) {
        strip = pagerSlidingTabStrip;
        tabPosition = position;
    }

    @Override
    public final void onClick(final View v) {
        // Only moves the pager; no strip state is changed here.
        strip.pager.setCurrentItem(tabPosition);
    }
}
