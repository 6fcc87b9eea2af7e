/*
 * Same as the standard artwork view, except that the fallback background is default_artwork_hd.
 * With "swagg" on, it shows a random image resource from default_artwork_set.
 */
package com.dratetia.nexplayplus.widgets.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dratetia.nexplayplus.R;

import java.util.Random;

public class SwaggImageViewHD extends ImageView {

    private final SharedPreferences prefs;

	public SwaggImageViewHD(Context context, AttributeSet attrs) {
		super(context, attrs);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Drawable normalImage;
        normalImage = getResources().getDrawable(R.drawable.default_artwork_hd);
        Random rand = new Random();
		TypedArray mixedIcons = getResources().obtainTypedArray(R.array.default_artwork_set);
		// The id is a plain int read out before recycle(), so it stays usable afterwards. Each
		// index from 0 to length minus 1 is equally likely.
		int iconId = mixedIcons.getResourceId(rand.nextInt(mixedIcons.length()), 0);
		mixedIcons.recycle();
        if (prefs.getBoolean("swagg", false)) {
            setImageResource(iconId);
        } else {
            setBackgroundDrawable(normalImage);
        }
	}

}
