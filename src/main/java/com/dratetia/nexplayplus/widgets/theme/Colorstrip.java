/*
 * Plain View whose background is the theme colour for "colorstrip", set once when the view is
 * built.
 */
package com.dratetia.nexplayplus.widgets.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dratetia.nexplayplus.utils.ThemeUtils;

public class Colorstrip extends View {

	public Colorstrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ThemeUtils theme = new ThemeUtils(context);
		this.setBackgroundColor(theme.getColor("colorstrip"));
	}
	



}
