/*
 * Fills a circle centered on the canvas, sized to about 90% of the shorter canvas side. The color
 * comes either from an int given to the constructor or from the theme's "colorstrip" secondary
 * color.
 */
package com.dratetia.nexplayplus.widgets.theme;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.dratetia.nexplayplus.utils.ThemeUtils;

/**
 * Draws a round colored background.
 * 
 */
public class RoundDrawable extends Drawable {

    /**
     * Reused across draws; its color is set again on every draw call.
     */
    private final Paint mPaint = new Paint();

    private int mColor;

    /**
     * Constructor
     * 
     * @param color the fill color
     */
    public RoundDrawable(int color) {
        mColor = color;
    }

    public RoundDrawable(Context c) {
        mColor = new ThemeUtils(c).getSecondColor("colorstrip");
    }

    @Override
    public void draw(Canvas canvas) {
        // Default drawing mode
        mPaint.setColor(mColor);
        // We want to fill 90% of the canvas
        final float minFill = Math.min(canvas.getWidth() / 10 * 9, canvas.getHeight() / 10 * 9);
        // Integer division happens first. A 105x200 canvas gives 105/10*9 = 90 and 200/10*9 = 180,
        // so minFill is 90 and the radius is 45.
        final float radius = minFill / 2;
        // Do the drawing
        canvas.drawCircle(canvas.getWidth() / 2f, canvas.getHeight() / 2f, radius, mPaint);
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because the area outside the circle is left undrawn.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    /**
     * Filters are ignored; draw always paints with mColor as stored.
     */
    @Override
    public void setColorFilter(ColorFilter cf) {
    }

}
