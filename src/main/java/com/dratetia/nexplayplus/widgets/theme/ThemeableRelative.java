/*
 * RelativeLayout whose background follows the list preferences. With card_list on, it is
 * background_dark under holodark or text_light otherwise; with card_list off, it is the divider
 * colour. simple_list then picks "Lyric_background" or "list_items" as the key passed with the
 * root view to NexThemeUtils.setBackgroundColor.
 */
package com.dratetia.nexplayplus.widgets.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.utils.NexThemeUtils;

public class ThemeableRelative extends RelativeLayout {
	
	private final SharedPreferences prefs;

	public ThemeableRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
		if (prefs.getBoolean("card_list", false)) {
			if (prefs.getBoolean("holodark", false)) {
				this.setBackgroundColor(getResources().getColor(R.color.background_dark));
			} else this.setBackgroundColor(getResources().getColor(R.color.text_light));
		} else {
            prefs.getBoolean("holodark", false);
            this.setBackgroundColor(getResources().getColor(R.color.divider));
        }
		// Read separately from card_list, so each combination of the two preferences sets both a
		// background colour and a key.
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
