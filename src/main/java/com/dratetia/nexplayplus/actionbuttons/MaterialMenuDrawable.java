package com.dratetia.nexplayplus.actionbuttons;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A three-line menu icon that morphs between a burger, a back arrow and an X. The lines are
 * drawn in a 24 unit box scaled to the bounds; a morph moves each line end linearly from one
 * icon to the other.
 */
public class MaterialMenuDrawable extends Drawable {

    /** The icons the drawable can show. */
    public enum IconState {
        BURGER, ARROW, X
    }

    /**
     * A morph between two icons. Its offset runs from 0 (the first icon) to 1 (the second) and on
     * to 2, which is the first icon again.
     */
    public enum AnimationState {
        BURGER_ARROW(IconState.BURGER, IconState.ARROW),
        BURGER_X(IconState.BURGER, IconState.X),
        ARROW_X(IconState.ARROW, IconState.X);

        final IconState first, second;

        AnimationState(final IconState first, final IconState second) {
            this.first = first;
            this.second = second;
        }
    }

    /** Line width in dp. */
    public enum Stroke {
        THIN(2);

        final int dp;

        Stroke(final int dp) {
            this.dp = dp;
        }
    }

    static final int DURATION = 400;

    /** Per icon (IconState order): top, middle and bottom line as x1, y1, x2, y2. */
    private static final float[][][] LINES = {
            { { 3, 6, 21, 6 }, { 3, 12, 21, 12 }, { 3, 18, 21, 18 } },
            { { 3, 12, 12, 3 }, { 3, 12, 21, 12 }, { 3, 12, 12, 21 } },
            { { 5, 5, 19, 19 }, { 12, 12, 12, 12 }, { 5, 19, 19, 5 } } };

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final int size;

    /** The icon shown when no morph is running, or the one a running morph ends on. */
    IconState iconState = IconState.BURGER;

    private AnimationState animationState = AnimationState.BURGER_ARROW;

    private float offset;

    private boolean drawTouchCircle;

    private ValueAnimator animator;

    public MaterialMenuDrawable(final Context context, final int color, final Stroke stroke) {
        final float density = context.getResources().getDisplayMetrics().density;
        size = (int)(24 * density);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(stroke.dp * density);
        circlePaint.setStyle(Paint.Style.FILL);
        setColor(color);
    }

    public void setColor(final int color) {
        linePaint.setColor(color);
        circlePaint.setColor(color);
        invalidateSelf();
    }

    /** Shows state at once, stopping a running morph. */
    public void setIconState(final IconState state) {
        cancel();
        iconState = state;
        animationState = stateBetween(state, state == IconState.BURGER ? IconState.ARROW : IconState.BURGER);
        offset = state == animationState.first ? 0f : 1f;
        invalidateSelf();
    }

    /**
     * Morphs from the current icon to state.
     *
     * @param drawTouchCircle Also draws a fading circle behind the icon, as a touch response
     */
    public void animateIconState(final IconState state, final boolean drawTouchCircle) {
        cancel();
        if (state == iconState) {
            return;
        }
        animationState = stateBetween(iconState, state);
        final float from = iconState == animationState.first ? 0f : 1f;
        iconState = state;
        this.drawTouchCircle = drawTouchCircle;
        animator = ValueAnimator.ofFloat(from, 1f - from);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                offset = (Float)animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                MaterialMenuDrawable.this.drawTouchCircle = false;
                invalidateSelf();
            }
        });
        animator.start();
    }

    /**
     * Puts the icon at a point of a morph, as a drawer slide does.
     *
     * @param offset 0 to 2; see {@link AnimationState}
     */
    public void setTransformationOffset(final AnimationState state, final float offset) {
        cancel();
        animationState = state;
        this.offset = offset;
        iconState = ratio() < 0.5f ? state.first : state.second;
        invalidateSelf();
    }

    private void cancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private static AnimationState stateBetween(final IconState a, final IconState b) {
        for (final AnimationState state : AnimationState.values()) {
            if ((state.first == a && state.second == b) || (state.first == b && state.second == a)) {
                return state;
            }
        }
        throw new IllegalArgumentException(a + " to " + b);
    }

    private float ratio() {
        return offset <= 1f ? offset : 2f - offset;
    }

    @Override
    public void draw(final Canvas canvas) {
        final Rect bounds = getBounds();
        final float unit = Math.min(bounds.width(), bounds.height()) / 24f;
        final float left = bounds.exactCenterX() - 12 * unit, top = bounds.exactCenterY() - 12 * unit;
        final float r = ratio();
        if (drawTouchCircle && animator != null) {
            circlePaint.setAlpha((int)(0x40 * (1f - animator.getAnimatedFraction())));
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), 12 * unit, circlePaint);
        }
        final float[][] from = LINES[animationState.first.ordinal()];
        final float[][] to = LINES[animationState.second.ordinal()];
        for (int line = 0; line < 3; line++) {
            final float[] p = new float[4];
            for (int i = 0; i < 4; i++) {
                p[i] = (from[line][i] + (to[line][i] - from[line][i]) * r) * unit;
            }
            canvas.drawLine(left + p[0], top + p[1], left + p[2], top + p[3], linePaint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(final int alpha) {
        linePaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(final ColorFilter colorFilter) {
        linePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
