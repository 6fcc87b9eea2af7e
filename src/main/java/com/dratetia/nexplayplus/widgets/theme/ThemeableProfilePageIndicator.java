/*
 * Page indicator that paints its own background with the theme color stored under the key
 * tpi_background.
 */
package com.dratetia.nexplayplus.widgets.theme;

import android.content.Context;
import android.util.AttributeSet;

import com.dratetia.nexplayplus.utils.ThemeUtils;
import com.viewpagerindicator.ProfilePageIndicator;

public class ThemeableProfilePageIndicator extends ProfilePageIndicator {

    public ThemeableProfilePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The color is read from a new ThemeUtils built on this view's context, after the parent
        // constructor finishes.
        setBackgroundColor(new ThemeUtils(context).getColor("tpi_background"));
    }
}
