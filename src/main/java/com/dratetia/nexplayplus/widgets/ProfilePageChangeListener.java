/*
 * Bridges ViewPager page events to a PagerSlidingTabStripProfile. While pages scroll, it records
 * the position and offset on the strip, scrolls the tab strip to follow, and redraws it. Each
 * callback is then forwarded to the optional delegate listener set on the strip.
 */
package com.dratetia.nexplayplus.widgets;

import android.support.v4.view.ViewPager;

final class ProfilePageChangeListener implements ViewPager.OnPageChangeListener {

    ProfilePageChangeListener( final PagerSlidingTabStripProfile profile ) {
        this.profile = profile;
    }

    final PagerSlidingTabStripProfile profile;

    @Override
    public final void onPageScrollStateChanged( final int state ) {
        // Once scrolling stops, the strip snaps to the current item with no offset.
        if( state == ViewPager.SCROLL_STATE_IDLE ) {
            PagerSlidingTabStripProfile.scrollToChild( this.profile, this.profile.pager.getCurrentItem(), 0 );
        }
        if( this.profile.delegatePageListener != null ) {
            this.profile.delegatePageListener.onPageScrollStateChanged( state );
        }
    }

    @Override
    public final void onPageScrolled( final int position, final float positionOffset, final int positionOffsetPixels ) {
        // Stored on the strip so that the invalidate() call below redraws it with the latest
        // position and fraction.
        this.profile.currentPosition = position;
        this.profile.currentPositionOffset = positionOffset;
        // The pixel offset is the current tab's width times the scroll fraction. For example, a
        // 200-pixel tab at offset 0.25 scrolls the strip 50 pixels past that tab.
        PagerSlidingTabStripProfile.scrollToChild( this.profile, position, (int)( this.profile.tabsContainer.getChildAt( position ).getWidth() * positionOffset ) );
        this.profile.invalidate();
        if( this.profile.delegatePageListener != null ) {
            this.profile.delegatePageListener.onPageScrolled( position, positionOffset, positionOffsetPixels );
        }
    }

    @Override
    public final void onPageSelected( final int position ) {
        if( this.profile.delegatePageListener != null ) {
            this.profile.delegatePageListener.onPageSelected( position );
        }
    }
}
