/*
 * A CardView that styles itself from the default shared preferences when it is constructed.
 * "paletteUI" takes precedence and gives a flat default-palette card with no elevation or
 * rounding. Otherwise "holodark" gives a blackish background. With neither set, CardView defaults
 * remain. Preferences are read only during construction, so later changes do not restyle existing
 * cards.
 */
package com.dratetia.nexplayplus.widgets.theme.card;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

import com.dratetia.nexplayplus.R;

public class ThemeableCard extends CardView {
	private SharedPreferences mPreferences;
	
	/**
	 * Each constructor calls initStyle, so code-created and inflated cards are styled the same
	 * way.
	 */
	public ThemeableCard(Context context) {
		super(context);
		initStyle(context);
	}
	
	public ThemeableCard(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initStyle(context);
	}
	
	public ThemeableCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		initStyle(context);
	}
	
	private void initStyle(Context context) {
    	mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    	Resources res = context.getResources();
    	
    	// Both flags default to false when absent.
    	if (mPreferences.getBoolean("paletteUI", false)) {
            setCardBackgroundColor(res.getColor(R.color.default_palette));
            setCardElevation(0);
            setRadius(0);
        } else if (mPreferences.getBoolean("holodark", false)) {
            // Only the background changes here; elevation and radius keep their CardView values.
            setCardBackgroundColor(res.getColor(R.color.blackish));
        }
		
	}
}
