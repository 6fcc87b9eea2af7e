/*
 * Tab strip styled from preferences and the theme. It gets a black background under paletteUI and
 * the theme's "colorstrip" colour otherwise. The indicator uses the second strip colour, active
 * text is white, other tabs use tab_text_inactive, and dividers use the divider colour.
 */
package com.dratetia.nexplayplus.widgets.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.utils.ThemeUtils;
import com.dratetia.nexplayplus.widgets.PagerSlidingTabStrip;

public class ThemeablePagerSlidingTabStrip extends PagerSlidingTabStrip {

    private ThemeUtils themeUtils;

	private Resources resources;

	private SharedPreferences prefs;

	public ThemeablePagerSlidingTabStrip(final Context context, AttributeSet attrs) {
        super(context, attrs);
		themeUtils = new ThemeUtils(context);
		resources = getResources();
		prefs = PreferenceManager.getDefaultSharedPreferences(context);

        if (prefs.getBoolean("paletteUI", false)) {
            this.setBackgroundColor(Color.BLACK);
        } else
        setBackgroundColor(themeUtils.getColor("colorstrip"));
			// Runs on both branches, because the unbraced else covers only the setBackgroundColor
			// line above it.
			tabSwitch = true;
		setIndicatorColor(themeUtils.getSecondColor("colorstrip"));
		setActivateTextColor(Color.WHITE);
		setDeactivateTextColor(getResources().getColor(R.color.tab_text_inactive));
		setDividerColor(resources.getColor(R.color.divider));
    }

}
