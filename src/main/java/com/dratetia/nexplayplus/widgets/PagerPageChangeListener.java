/*
 * Keeps a PagerSlidingTabStrip in step with its ViewPager. It writes the strip's selectedPosition
 * and selectionOffset fields, scrolls the strip and redraws it, then passes each event unchanged
 * to the strip's delegatePageListener when one is set.
 */
package com.dratetia.nexplayplus.widgets;

import android.support.v4.view.ViewPager;

/**
 * Used to pass page events back to registered listeners.
 */
final class PagerPageChangeListener implements ViewPager.OnPageChangeListener {
    final PagerSlidingTabStrip strip;

    /**
     * @param pagerSlidingTabStrip The {@link PagerSlidingTabStrip} to pass control to
     */
    PagerPageChangeListener(final PagerSlidingTabStrip pagerSlidingTabStrip) {
        strip = pagerSlidingTabStrip;
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
        // Once scrolling settles, snap the strip to the pager's current item with no partial
        // offset.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            strip.scrollToChild(strip.pager.getCurrentItem(), 0);
        }

        if (strip.delegatePageListener != null) {
            strip.delegatePageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public final void onPageScrolled(final int position, final float positionOffset,
                                     final int positionOffsetPixels) {
        strip.selectedPosition = position;
        strip.selectionOffset = positionOffset;

        // The offset is a fraction of the current tab's width, so a positionOffset of 0.5 over a
        // 200px tab scrolls the strip 100px past that tab.
        strip.scrollToChild(position, (int)(positionOffset
                * strip.tabsContainer.getChildAt(position).getWidth()));

        // Redraws the strip so the indicator picks up the new position and offset.
        strip.invalidate();

        if (strip.delegatePageListener != null) {
            strip.delegatePageListener.onPageScrolled(position, positionOffset,
                    positionOffsetPixels);
        }
    }

    @Override
    public final void onPageSelected(final int position) {
        // Tab restyling on selection is gated by a static flag that is shared by all strips.
        if (PagerSlidingTabStrip.tabSwitch) {
            strip.updateTabStyles(position);
        }

        if (strip.delegatePageListener != null) {
            strip.delegatePageListener.onPageSelected(position);
        }
    }
}
