/*
 * FrameLayout that takes the theme's "colorstrip" colour as its background. During construction it
 * then hands its root view and the key "list_items" to NexThemeUtils.setBackgroundColor.
 */
package com.dratetia.nexplayplus.widgets.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dratetia.nexplayplus.utils.NexThemeUtils;
import com.dratetia.nexplayplus.utils.ThemeUtils;

public class DummyButton extends FrameLayout {

	public DummyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ThemeUtils theme = new ThemeUtils(context);
        this.setBackgroundColor(theme.getColor("colorstrip"));
        NexThemeUtils.setBackgroundColor(getContext(), getRootView(), "list_items");
	}
	


}
