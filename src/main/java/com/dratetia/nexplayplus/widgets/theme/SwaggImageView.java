/*
 * ImageView that shows a random image resource from default_artwork_set when the "swagg"
 * preference is on. Otherwise it uses the default_artwork drawable as its background.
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

public class SwaggImageView extends ImageView {

    private final SharedPreferences prefs;

	public SwaggImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Drawable normalImage = getResources().getDrawable(R.drawable.default_artwork);
        Random rand = new Random();
		TypedArray mixedIcons = getResources().obtainTypedArray(R.array.default_artwork_set);
		// A random entry is picked on every construction, whichever branch follows. getResourceId
		// returns 0 for an entry that is not a resource reference.
		int iconId = mixedIcons.getResourceId(rand.nextInt(mixedIcons.length()), 0);
		mixedIcons.recycle();
		if (prefs.getBoolean("swagg", false)) {
            setImageResource(iconId);
		} else {
            setBackgroundDrawable(normalImage);
		}
	}


}
