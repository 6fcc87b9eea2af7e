package com.dratetia.nexplayplus.widgets;

import android.view.View;

/**
 * Scrolls a {@link BreadcrumbView}
 */
final class BreadcrumbScroller implements Runnable {
    final BreadcrumbView view;

    /**
     * @param breadcrumbView The {@link BreadcrumbView} to scroll
     */
    BreadcrumbScroller(final BreadcrumbView breadcrumbView) {
        view = breadcrumbView;
    }

    @Override
    public final void run() {
        // Scrolls to the right end so the right-most crumb is in view.
        view.scrollView.fullScroll(View.FOCUS_RIGHT);
    }
}
