package com.dratetia.nexplayplus.widgets.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dratetia.nexplayplus.utils.NexThemeUtils;
import com.dratetia.nexplayplus.utils.ThemeUtils;

public class ColorLinear extends LinearLayout {

	public ColorLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ThemeUtils theme = new ThemeUtils(context);
		this.setBackgroundColor(theme.getColor("colorstrip"));
		// The view has no parent yet in the constructor, so getRootView() returns this layout
		// itself.
		NexThemeUtils.setBackgroundColor(getContext(), getRootView(), "list_items");
	}
	
	
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

}
