package com.dratetia.nexplayplus.widgets;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetia.nexplayplus.R;

/**
 * The header over a profile's pages: a {@link CarouselTab} with the profile's photos and names.
 * The pages' lists move it up as they scroll, down to a strip as tall as the toolbar; moving to
 * another page's position is animated.
 */
public class ProfileTabCarousel extends HorizontalScrollView {

    /** How long the move to another page's position takes. */
    private static final int MOVE_DURATION = 300;

    /** Set while the carousel animates itself. */
    boolean animating;

    /** The page whose position the carousel follows. */
    int currentTab;

    /** How far the carousel can scroll sideways. */
    int maxScrollX;

    private final CarouselTab tab;

    public ProfileTabCarousel(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        LayoutInflater.from(context).inflate(R.layout.profile_tab_carousel, this, true);
        tab = (CarouselTab)getChildAt(0);
    }

    /** @return The size of one dp in pixels */
    public static float getOneDp() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public boolean isTabCarouselIsAnimating() {
        return animating;
    }

    /** @return How far up the carousel may move: all but a toolbar-high strip */
    public int getAllowedVerticalScrollLength() {
        return getHeight() - getResources().getDimensionPixelSize(R.dimen.carousel_pinned_height);
    }

    /**
     * Moves the carousel to y for the page tabIndex; a move for another page than the current one
     * is animated.
     */
    public void moveToYCoordinate(final int tabIndex, final float y) {
        if (tabIndex == currentTab) {
            setY(y);
            return;
        }
        currentTab = tabIndex;
        final ObjectAnimator animator = ObjectAnimator.ofFloat(this, "y", y);
        animator.setDuration(MOVE_DURATION);
        animator.addListener(new CarouselAnimatorListener(this));
        animator.start();
        post(new CarouselScrollRunnable(this));
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        super.onLayout(changed, l, t, r, b);
        maxScrollX = Math.max(0, tab.getWidth() - getWidth());
        post(new CarouselScrollRunnable(this));
    }

    public void setArtistProfileHeader(final Activity activity, final String artistName) {
        tab.setArtist(activity, artistName);
    }

    public void setAlbumProfileHeader(final Activity activity, final String albumName,
            final String artistName) {
        tab.setAlbum(activity, albumName, artistName);
    }

    public void setPlaylistOrGenreProfileHeader(final Activity activity, final String name) {
        tab.setPlaylistOrGenre(activity, name);
    }

    /** Loads the album's artwork again (after its cache entry was dropped). */
    public void fetchAlbumPhoto(final Activity activity, final String albumName, final String artistName) {
        tab.loadAlbumPhoto(activity, albumName, artistName);
    }

    public CarouselTab getTab() {
        return tab;
    }

    public ImageView getPhoto() {
        return tab.photo;
    }

    public ImageView getHeaderPhoto() {
        return tab.headerPhoto;
    }

    public TextView getTitle() {
        return tab.title;
    }

    public TextView getSubTitle() {
        return tab.subTitle;
    }

    public TextView getLabel() {
        return tab.label;
    }

    public View getShadow() {
        return tab.shadow;
    }
}
