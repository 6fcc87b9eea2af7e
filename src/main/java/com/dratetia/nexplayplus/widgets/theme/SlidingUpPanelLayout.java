package com.dratetia.nexplayplus.widgets.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

/**
 * The sliding player panel (sothree's layout: child 0 is the main content, child 1 the panel).
 * It adds a see-through panel mode and a switch for the shadow drawn along the panel's top edge.
 */
public class SlidingUpPanelLayout extends com.sothree.slidinguppanel.SlidingUpPanelLayout {

    /** Whether the shadow above the panel is drawn; shared by every panel. */
    private static boolean shadowShown = true;

    private final int shadowHeight;

    public SlidingUpPanelLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = context.obtainStyledAttributes(attrs,
                com.sothree.slidinguppanel.library.R.styleable.SlidingUpPanelLayout);
        shadowHeight = a.getDimensionPixelSize(
                com.sothree.slidinguppanel.library.R.styleable.SlidingUpPanelLayout_shadowHeight,
                (int)(4 * getResources().getDisplayMetrics().density));
        a.recycle();
    }

    /** Turns the shadow above the panel on or off. */
    public static void showShadow(final boolean show) {
        shadowShown = show;
    }

    /**
     * A transparent panel has no background of its own, so the main content shows through it and
     * stays visible when the panel covers it (the base hides it only behind an opaque panel).
     */
    public void setIsTransparent(final boolean isTransparent) {
        if (isTransparent && getChildCount() > 1) {
            getChildAt(1).setBackground(null);
        }
    }

    @Override
    public void draw(final Canvas canvas) {
        if (shadowShown || getChildCount() < 2) {
            super.draw(canvas);
            return;
        }
        // Everything but the shadow's strip, then the main content in that strip.
        final int top = getChildAt(1).getTop();
        int save = canvas.save();
        canvas.clipRect(0, top - shadowHeight, getWidth(), top, Region.Op.DIFFERENCE);
        super.draw(canvas);
        canvas.restoreToCount(save);
        save = canvas.save();
        canvas.clipRect(0, top - shadowHeight, getWidth(), top);
        drawChild(canvas, getChildAt(0), getDrawingTime());
        canvas.restoreToCount(save);
    }

    /**
     * Hands the listener each slide offset as the open share of the panel, 0 collapsed and 1
     * expanded; the base reports it the other way round.
     */
    public void setPanelSlideListener(final PanelSlideListener listener) {
        super.setPanelSlideListener(new PanelSlideListener() {
            @Override
            public void onPanelSlide(final View panel, final float slideOffset) {
                listener.onPanelSlide(panel, 1f - slideOffset);
            }

            @Override
            public void onPanelCollapsed(final View panel) {
                listener.onPanelCollapsed(panel);
            }

            @Override
            public void onPanelExpanded(final View panel) {
                listener.onPanelExpanded(panel);
            }

            @Override
            public void onPanelAnchored(final View panel) {
                listener.onPanelAnchored(panel);
            }
        });
    }

    /** Panel events: expanded, collapsed, anchored and each slide offset. */
    public interface PanelSlideListener extends com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener {
    }
}
