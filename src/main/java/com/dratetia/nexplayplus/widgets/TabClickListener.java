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
     * @param tabs The tab position
     */
    TabClickListener(final PagerSlidingTabStrip pagerSlidingTabStrip,
                            final int tabs) {
        strip = pagerSlidingTabStrip;
        tabPosition = tabs;
    }

    @Override
    public final void onClick(final View v) {
        // Only moves the pager; no strip state is changed here.
        strip.pager.setCurrentItem(tabPosition);
    }
}
