package com.dratetia.nexplayplus.widgets.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Random;

public class SwaggImageViewHD extends ImageView {

    private final SharedPreferences prefs;

	public SwaggImageViewHD(Context context, AttributeSet attrs) {
		super(context, attrs);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Drawable normalImage;
        normalImage = getResources().getDrawable(2130837599);
        Random rand = new Random();
		// The icon is chosen before the preference check, and an empty array makes nextInt throw.
		TypedArray mixedIcons = getResources().obtainTypedArray(2131558409);
		int iconId = mixedIcons.getResourceId(rand.nextInt(mixedIcons.length()), 0);
		mixedIcons.recycle();
        // Differs from SwaggImageView only in its default drawable. With "swagg" on, the icon is
        // the image.
        if (prefs.getBoolean("swagg", false)) {
            setImageResource(iconId);
        } else {
            setBackgroundDrawable(normalImage);
        }
	}

}
