/*
 * SeekBar whose progress drawable is replaced, at construction, by the theme drawable stored under
 * PROGESS.
 */
package com.dratetia.nexplayplus.widgets.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.dratetia.nexplayplus.utils.ThemeUtils;

public class ThemeableSeekBar extends SeekBar {
	/**
	 * Theme key passed to ThemeUtils.getDrawable for the progress track.
	 */
	public static final String PROGESS = "audio_player_seekbar";

	public ThemeableSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
        final ThemeUtils theme = new ThemeUtils(context);
		this.setProgressDrawable(theme.getDrawable(PROGESS));
	}
}
