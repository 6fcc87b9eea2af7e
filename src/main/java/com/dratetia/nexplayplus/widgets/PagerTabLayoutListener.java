package com.dratetia.nexplayplus.widgets;

import android.os.Build;
import android.view.ViewTreeObserver;

/**
 * {@link ViewTreeObserver} listener which syncs the {@link PagerSlidingTabStrip} with its pager
 * once it has been laid out.
 */
final class PagerTabLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PagerSlidingTabStrip strip;

    /**
     * @param pagerSlidingTabStrip The {@link PagerSlidingTabStrip} to use
     */
    PagerTabLayoutListener(final PagerSlidingTabStrip pagerSlidingTabStrip) {
        strip = pagerSlidingTabStrip;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onGlobalLayout() {
        // Remove the view tree observer
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            strip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            strip.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        // Update the selected position and offset
        strip.selectedPosition = strip.pager.getCurrentItem();
        // Offset 0 puts the indicator exactly on the pager's current tab.
        strip.selectionOffset = 0;
        // Scroll to the child
        strip.scrollToChild(strip.selectedPosition, 0);
        // Update tab styles
        strip.updateTabStyles(strip.selectedPosition);
    }
}
