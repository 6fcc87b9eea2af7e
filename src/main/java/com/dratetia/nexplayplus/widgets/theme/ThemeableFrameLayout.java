/*
 * FrameLayout whose background is the theme drawable stored under the BACKGROUND key.
 */
package com.dratetia.nexplayplus.widgets.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dratetia.nexplayplus.utils.ThemeUtils;

public class ThemeableFrameLayout extends FrameLayout {

    /**
     * Theme key passed to ThemeUtils.getDrawable to fetch this layout's background.
     */
    public static final String BACKGROUND = "pager_background";

    public ThemeableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ThemeUtils theme = new ThemeUtils(context);
        this.setBackgroundDrawable(theme.getDrawable(BACKGROUND));
    }
}
