/*
 * RelativeLayout drawn with the card_background drawable and tinted by preferences. paletteUI
 * gives the card_palette colour, holodark gives background_dark, and with neither the drawable
 * keeps its own colours. The simple_list preference then picks which key, "Lyric_background" or
 * "list_items", goes with the root view to NexThemeUtils.setBackgroundColor.
 */
package com.dratetia.nexplayplus.widgets.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.utils.NexThemeUtils;

public class ThemeableCard extends RelativeLayout {
	
	private final SharedPreferences prefs;

	public ThemeableCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.setBackground(getResources().getDrawable(R.drawable.card_background));
            // paletteUI is checked first, so it wins when both it and holodark are on.
            if (prefs.getBoolean("paletteUI", false)) {
                this.getBackground().setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.card_palette), PorterDuff.Mode.SRC_ATOP));
            } else if (prefs.getBoolean("holodark", false)) {
                this.getBackground().setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.background_dark), PorterDuff.Mode.SRC_ATOP));
            }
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
