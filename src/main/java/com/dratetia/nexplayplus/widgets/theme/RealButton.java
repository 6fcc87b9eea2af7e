/*
 * Button whose background is set to the theme's "colorstrip" colour. After that, the constructor
 * passes its root view and the key "list_items" to NexThemeUtils.setBackgroundColor.
 */
package com.dratetia.nexplayplus.widgets.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.dratetia.nexplayplus.utils.NexThemeUtils;
import com.dratetia.nexplayplus.utils.ThemeUtils;

public class RealButton extends Button {

	public RealButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ThemeUtils theme = new ThemeUtils(context);
        this.setBackgroundColor(theme.getColor("colorstrip"));
        NexThemeUtils.setBackgroundColor(getContext(), getRootView(), "list_items");
	}
	


}
