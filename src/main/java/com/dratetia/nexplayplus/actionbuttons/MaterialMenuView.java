package com.dratetia.nexplayplus.actionbuttons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.dratetia.nexplayplus.actionbuttons.MaterialMenuDrawable.IconState;

/**
 * A view that shows a {@link MaterialMenuDrawable}, for layouts that place the menu icon
 * themselves; white, as the player's header it stands on is dark in both themes.
 */
public class MaterialMenuView extends View {

    private final MaterialMenuDrawable drawable;

    public MaterialMenuView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        drawable = new MaterialMenuDrawable(context, Color.WHITE, MaterialMenuDrawable.Stroke.THIN);
        drawable.setCallback(this);
    }

    public void setColor(final int color) {
        drawable.setColor(color);
    }

    /** Morphs the icon to state. */
    public void animateState(final IconState state) {
        drawable.animateIconState(state, false);
    }

    /** Morphs the icon to state with a touch circle behind it. */
    public void animatePressedState(final IconState state) {
        drawable.animateIconState(state, true);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int size = drawable.getIntrinsicWidth() * 2;
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        drawable.setBounds(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        drawable.draw(canvas);
    }

    @Override
    protected boolean verifyDrawable(final Drawable who) {
        return who == drawable || super.verifyDrawable(who);
    }
}
