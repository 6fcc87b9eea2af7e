/*
 * LinearLayout that takes the background_dark colour when the holodark preference is on and
 * otherwise keeps its layout background. The simple_list preference then decides whether
 * "Lyric_background" or "list_items" is the key passed with the root view to
 * NexThemeUtils.setBackgroundColor.
 */
package com.dratetia.nexplayplus.widgets.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.utils.NexThemeUtils;

public class ThemeableLinear extends LinearLayout {
	
	private final SharedPreferences prefs;

	public ThemeableLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
            if (prefs.getBoolean("holodark", false)) {
                this.setBackgroundColor(getResources().getColor(R.color.background_dark));
            }
		// This check runs whatever holodark is set to, so both preferences apply independently.
		if (prefs.getBoolean("simple_list", false)) {
			NexThemeUtils.setBackgroundColor(getContext(), getRootView(), "Lyric_background");
		} else
		NexThemeUtils.setBackgroundColor(getContext(), getRootView(), "list_items");
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

}
