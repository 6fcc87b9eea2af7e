/*
 * RelativeLayout whose background is the drawable that ThemeUtils returns for the key
 * "bottom_action_bar", set when the bar is built from a layout.
 */
package com.dratetia.nexplayplus.widgets.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dratetia.nexplayplus.utils.ThemeUtils;

public class BottomActionBar extends RelativeLayout {


	public BottomActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		final ThemeUtils theme = new ThemeUtils(context);
		this.setBackgroundDrawable(theme.getDrawable("bottom_action_bar"));
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	


}
