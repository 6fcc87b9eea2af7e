package com.dratetia.nexplayplus.widgets;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An {@link ImageView} that only requests a full layout when its visibility has changed.
 */
public class ShowHideImageView extends ImageView {

	private SharedPreferences prefs;
    private int lastVisibility;
    /**
     * Constructor of <code>ShowHideImageView</code>
     *
     * @param context The {@link Context} to use
     * @param attrs The attributes of the XML tag that is inflating the view.
     */
    public ShowHideImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        lastVisibility = getVisibility();
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		if (prefs.getBoolean("holodark", false)) {
			// With holodark the icon is tinted white, otherwise black. SRC_ATOP colors only the
			// non-transparent pixels. The pref is read once, here.
			setColorFilter(new PorterDuffColorFilter(0xffffffff,android.graphics.PorterDuff.Mode.SRC_ATOP));
			} else {
		setColorFilter(new PorterDuffColorFilter(0xff000000, PorterDuff.Mode.SRC_ATOP));
			}
    }

    @Override
    public void requestLayout() {
        // A full layout pass is requested only when visibility changed. Otherwise forceLayout just
        // marks this view, without asking its parents to lay out again.
        int visibility = getVisibility();
        // Force layout when the visibility has changed
        if (lastVisibility != visibility) {
            super.requestLayout();
            lastVisibility = visibility;
        } else {
            forceLayout();
        }
    }
}
