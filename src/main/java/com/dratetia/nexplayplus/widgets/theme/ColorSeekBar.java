/*
 * SeekBar tinted with the theme's second colour for "colorstrip". The colour is drawn over both
 * the progress drawable and the thumb with SRC_ATOP, so only their opaque pixels take it.
 */
package com.dratetia.nexplayplus.widgets.theme;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.dratetia.nexplayplus.utils.ThemeUtils;

public class ColorSeekBar extends SeekBar {
	public static final String PROGESS = "audio_player_seekbar";

	public ColorSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
        final ThemeUtils theme = new ThemeUtils(context);
        getProgressDrawable().setColorFilter(new PorterDuffColorFilter(theme.getSecondColor("colorstrip"),
                PorterDuff.Mode.SRC_ATOP));
		// The thumb is tinted only when one exists, because getThumb() can return null.
		if (getThumb() != null) {
            getThumb().setColorFilter(new PorterDuffColorFilter(theme.getSecondColor("colorstrip"),
                    PorterDuff.Mode.SRC_ATOP));
		}
	}
}
