package com.dratetia.nexplayplus.widgets;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A {@link AbsListView.OnScrollListener} used to get the first cell's top Y coordinate which is then
 * used to animate the {@link ProfileTabCarousel}.
 */
public class VerticalScrollListener implements AbsListView.OnScrollListener {

    private final ScrollableHeader header;

    private final int tabIndex;

    private final ProfileTabCarousel carousel;

    /**
     * @param header The {@link ScrollableHeader} to listen for callbacks
     * @param carousel The {@link ProfileTabCarousel} that is hosting the {@link ScrollableHeader}
     * @param index The index of the current tab
     */
    public VerticalScrollListener(ScrollableHeader header, ProfileTabCarousel carousel, int index) {
        this.header = header;
        this.carousel = carousel;
        tabIndex = index;
    }

    /**
     * interpolatedTime is 0 to 1. The left margin is 62dp × 4t / 2.5, and it is set only while
     * below 62dp, so for t < 0.625. At t = 0.5 the margin is 49.6dp. scale is cast to int before
     * the ×112, so at a 1.5 density the right margin is 112 px.
     */
    public void animateText(TextView text, float interpolatedTime)
    {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) text.getLayoutParams();

        final float scale = ProfileTabCarousel.getOneDp();
        text.setLayoutParams(layoutParams);
        float x = (62 * scale) * (4.0f * interpolatedTime);
        float y = x / 2.5f;
        int sy = (int) scale * 112;
        // Based on the current scaleY and applied only while at least 0.9. With scaleY 1 and t =
        // 0.6 it gives 0.9. The pivot at 0,0 shrinks the text toward its top left.
        float scaleval = 1.0f - (((text.getScaleY() * interpolatedTime))) / 6f;
        float scaleval2 = 1.0f - (((text.getScaleY() * interpolatedTime))) / 6f;
        float sx = y;
        if (y < (62 * scale)) {
            layoutParams.setMargins(1*(int) ((1 - interpolatedTime) * 0 + sx), 0, sy, 0);
        }
        if (scaleval >= 0.9) {
            text.setScaleX(scaleval);
            text.setScaleY(scaleval2);
            text.setPivotX(0);
            text.setPivotY(0);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // The carousel runs its own animation, so scroll input is ignored until it ends.
        if(carousel == null || carousel.isTabCarouselIsAnimating()) {
            return;
        }
        if(view.getChildAt(0) == null) {
            return;
        }

        // Once the first row is off screen, the carousel is pinned at its full upward offset.
        if (firstVisibleItem != 0) {
            carousel.moveToYCoordinate(tabIndex, -carousel.getAllowedVerticalScrollLength());
        } else {
            float dy = view.getChildAt(firstVisibleItem).getY();
            // The carousel follows the first row's Y but never goes above -allowed length.
            float ny = Math.max(dy, -carousel.getAllowedVerticalScrollLength());
            carousel.moveToYCoordinate(tabIndex, ny);
	int scrollY = -view.getChildAt(0).getTop();
            int headerHeight = carousel.getHeight();
            // scrollY is clamped to 0..headerHeight, so p is 0..1. With a height of 300 and a
            // scroll of 150, p is 0.5 and alpha is 127.
            int min = Math.min(Math.max(scrollY, 0), headerHeight);

            float p = (float) min / (float) headerHeight;
            final int alpha = (int) ((p) * 255);
		ImageView headerPhoto = carousel.getHeaderPhoto();
		TextView ptext = carousel.getTitle();
		TextView psubtext = carousel.getSubTitle();
		TextView lbltext = carousel.getLabel();
		View shadow = carousel.getShadow();
		// The shadow shows from alpha 175. The photo moves down by alpha pixels until 175, then
		// stays there.
		if (alpha >= 175) {
		shadow.setVisibility(View.VISIBLE);
		} else {
		shadow.setVisibility(View.GONE);
		}
		if (alpha <= 175) {
		headerPhoto.setTranslationY(alpha);
		}
		// Fully faded once p reaches 2/3.
		headerPhoto.setAlpha(1.0f - (3.0f * p)/2f);
		animateText(ptext, p);
		animateText(psubtext, p);
		lbltext.setAlpha(1.0f - (3.0f * p)/2f);
        }

    }

     @Override
     public void onScrollStateChanged(final AbsListView view, final int scrollstate) {
          if (this.header != null) {
               this.header.onScrollStateChanged(view, scrollstate);
          }
     }

    public interface ScrollableHeader {
        
        /**
         * Called when the header list view's first cell Y coordinate has changed.
         *
         * @param view The view the state change is for
         * @param scrollState The scroll state of the header
         */
        public void onScrollStateChanged(AbsListView view, int scrollState);
    }
}
