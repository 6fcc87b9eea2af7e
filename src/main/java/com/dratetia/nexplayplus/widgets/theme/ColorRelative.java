package com.dratetia.nexplayplus.widgets.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dratetia.nexplayplus.utils.NexThemeUtils;
import com.dratetia.nexplayplus.utils.ThemeUtils;

public class ColorRelative extends RelativeLayout {

	private final SharedPreferences prefs;

	public ColorRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ThemeUtils theme = new ThemeUtils(context);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// "paletteUI" overrides the theme with a black background; otherwise the theme's
		// "colorstrip" colour is used.
		if (prefs.getBoolean("paletteUI", false)) {
			this.setBackgroundColor(Color.BLACK);
		} else this.setBackgroundColor(theme.getColor("colorstrip"));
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
