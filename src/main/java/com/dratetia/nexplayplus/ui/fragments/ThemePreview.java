package com.dratetia.nexplayplus.ui.fragments;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.dratetia.nexplayplus.R;

/**
 * Settings row that shows the preview image ("theme_preview" drawable) of the chosen theme
 * package.
 */
public class ThemePreview extends Preference {

	private Drawable mPreview;

	private CharSequence mName;

	public ThemePreview(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setLayoutResource(R.layout.theme_preview);
	}

	/**
	 * Shows the preview of the theme in the given package
	 *
	 * @param packageName The theme's package
	 */
	public void setTheme(final String packageName) {
		final PackageManager pm = getContext().getPackageManager();
		try {
			final Resources res = pm.getResourcesForApplication(packageName);
			final int id = res.getIdentifier("theme_preview", "drawable", packageName);
			mPreview = id != 0 ? res.getDrawable(id) : null;
			mName = pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0));
		} catch (final PackageManager.NameNotFoundException e) {
			mPreview = null;
			mName = packageName;
		}
		setSummary(mName);
		notifyChanged();
	}

	@Override
	protected void onBindView(final View view) {
		super.onBindView(view);
		((ImageView) view.findViewById(R.id.theme_preview_image)).setImageDrawable(mPreview);
	}
}
