/*
 * ImageView that shows default artwork in one of two ways, chosen by the "swagg" preference. With
 * it on, the view gets a rounded background shape filled with a random colour from
 * default_artwork_set. Otherwise it shows the default_artwork bitmap, made round by BitmapUtils.
 */
package com.dratetia.nexplayplus.widgets.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.PaintDrawable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.utils.BitmapUtils;

import java.util.Random;

public class RoundSwaggImageView extends ImageView {
	
	private final SharedPreferences prefs;

	public RoundSwaggImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		final Random rand = new Random();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Bitmap normalImage = BitmapFactory.decodeResource(getResources(), R.drawable.default_artwork);
		if (prefs.getBoolean("swagg", false)) {
			final Resources res = context.getResources();
			final TypedArray ta = res.obtainTypedArray(R.array.default_artwork_set);
            final int[] colors = new int[ta.length()];
            for (int i = 0; i < ta.length(); i++)
                colors[i] = ta.getColor(i, 0);
            final PaintDrawable shape = new PaintDrawable();
            // rand.nextInt(length) returns an index from 0 to length minus 1. With a 5-entry
            // array, it picks one of colors[0] through colors[4].
            shape.getPaint().setColor(colors[rand.nextInt(ta.length())]);
            shape.setCornerRadius(100);
            this.setBackground(shape);
            // Recycled only after every colour has been copied into the int array, because a
            // recycled TypedArray cannot be read.
            ta.recycle();
		} else {
            this.setImageBitmap(BitmapUtils.getRoundedBitmap(normalImage));
        }
	}	
}
