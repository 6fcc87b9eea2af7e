/*
 * A grid view that reads the default shared preferences once, when built, and sets its horizontal
 * and vertical cell spacing to 8 density-scaled pixels only when the "simple_list" flag is true;
 * otherwise the spacing from attributes or defaults stays as is.
 */
package com.dratetia.nexplayplus.dragdrop;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.GridView;

public class NexCardGridView extends GridView {

    private final SharedPreferences mPreferences;

    /**
     * Constructor
     *
     * @param context The {@link Context} to use
     * @param attrs The attribute to use
     */
    public NexCardGridView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        final float scale = context.getResources().getDisplayMetrics().density;
        // The density is cut to an int before multiplying, so a density of 1.5 gives 8 * 1 = 8
        // pixels, not 12.
        final int padding = 8 * (int) scale;
        if (mPreferences.getBoolean("simple_list", false)) {
            setHorizontalSpacing(padding);
            setVerticalSpacing(padding);
        }
    }
}
