/*
 * Floating action button coloured from preferences and the theme. With paletteUI on, its normal
 * colour is white; otherwise it is the theme's second colour for "colorstrip".
 */
package com.dratetia.nexplayplus.widgets.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

import com.dratetia.nexplayplus.floatingbutton.FloatingActionButton;
import com.dratetia.nexplayplus.utils.ThemeUtils;

public class ColoredRoundButton extends FloatingActionButton {

	public ColoredRoundButton(Context context, AttributeSet attrs) {
		super(context, attrs);
        final ThemeUtils theme = new ThemeUtils(context);
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if(prefs.getBoolean("paletteUI", false)){
            this.setColorNormal(Color.WHITE);
        } else
        this.setColorNormal(theme.getSecondColor("colorstrip"));

        // From Lollipop on, a press shows as a ripple in the main strip colour, and the button's
        // own shadow is replaced by platform elevation and translationZ of 8. Older versions show
        // a pressed colour instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setColorRipple(theme.getColor("colorstrip"));
            setShadow(false);
            setElevation(8.0f);
            setTranslationZ(8.0f);
        } else {
            this.setColorPressed(theme.getColor("colorstrip"));
        }
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
}
