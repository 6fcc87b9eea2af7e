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
		// Posted, so it runs once the layout is attached and getRootView() is the screen's top
		// view, not this strip, which keeps its colour.
		post(new Runnable() {
			@Override
			public void run() {
				NexThemeUtils.setBackgroundColor(getContext(), getRootView(), "list_items");
			}
		});
	}
	
	
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

}
