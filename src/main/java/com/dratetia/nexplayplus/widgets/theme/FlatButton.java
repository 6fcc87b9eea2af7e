package com.dratetia.nexplayplus.widgets.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.dratetia.nexplayplus.utils.ThemeUtils;

/**
 * Used with buttons that have a transparent background I.E. Edit tags and macro
 * dialogs
 * 
 */

public class FlatButton extends Button {

    private ThemeUtils mThemeUtils;

    public FlatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThemeUtils = new ThemeUtils(context);
        // The color is read once here, so a theme change needs the button to be created again.
        setTextColor(mThemeUtils.getSecondColor("colorstrip"));
    }
}
