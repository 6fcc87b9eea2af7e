package com.dratetia.nexplayplus.actionbuttons;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A play icon that morphs into a pause icon and back. Both icons are two four-cornered shapes in
 * a 24 unit box (the two pause bars; the two halves of the play triangle), and the morph moves
 * each corner linearly.
 */
public class PlayPauseDrawable extends Drawable {

    static final int DURATION = 300;

    /** The play triangle's halves, then the pause bars: x, y of four corners each. */
    private static final float[][] PLAY = {
            { 7, 5, 13, 8.5f, 13, 15.5f, 7, 19 }, { 13, 8.5f, 19, 12, 19, 12, 13, 15.5f } };

    private static final float[][] PAUSE = {
            { 6, 5, 10, 5, 10, 19, 6, 19 }, { 14, 5, 18, 5, 18, 19, 14, 19 } };

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Path path = new Path();

    private final int size;

    /** 0 shows play, 1 shows pause. */
    float progress;

    private boolean playing;

    private ValueAnimator animator;

    public PlayPauseDrawable(final Context context) {
        size = (int)(24 * context.getResources().getDisplayMetrics().density);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
    }

    /**
     * Morphs to the pause icon while playing and to the play icon otherwise; does nothing when
     * already there.
     */
    public void toggle(final boolean isPlaying) {
        if (isPlaying == playing) {
            return;
        }
        playing = isPlaying;
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(progress, isPlaying ? 1f : 0f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                progress = (Float)animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        animator.start();
    }

    @Override
    public void draw(final Canvas canvas) {
        final Rect bounds = getBounds();
        final float unit = Math.min(bounds.width(), bounds.height()) / 24f;
        final float left = bounds.exactCenterX() - 12 * unit, top = bounds.exactCenterY() - 12 * unit;
        path.rewind();
        for (int shape = 0; shape < 2; shape++) {
            for (int corner = 0; corner < 4; corner++) {
                final float x = left + unit * (PLAY[shape][corner * 2]
                        + (PAUSE[shape][corner * 2] - PLAY[shape][corner * 2]) * progress);
                final float y = top + unit * (PLAY[shape][corner * 2 + 1]
                        + (PAUSE[shape][corner * 2 + 1] - PLAY[shape][corner * 2 + 1]) * progress);
                if (corner == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
        }
        canvas.drawPath(path, paint);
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
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(final ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
