/*
 * Reads theme package names and display names from two parallel string arrays and looks up each
 * package's preview drawable through PackageManager. ThemeAdapter shows them in a grid. A tap
 * stores the chosen package name under themePackageName and recreates the activity, so it is
 * rebuilt with the new setting in place.
 */
package com.dratetia.nexplayplus.ui.fragments;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dratetia.nexplayplus.R;

/**
 * A grid of the themes to choose from (their names and preview images); a tap makes it the theme.
 */
public class ThemeFragment extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * Theme names, parallel to previews and packages
	 */
	String[] names;

	Drawable[] previews;

	private String[] packages;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		packages = getResources().getStringArray(R.array.settings_theme_packages);
		names = getResources().getStringArray(R.array.settings_theme_names);
		// Sized by packages, with names read at the same indexes, so both arrays must have the
		// same length.
		previews = new Drawable[packages.length];
		final PackageManager pm = getActivity().getPackageManager();
		for (int i = 0; i < packages.length; i++) {
			try {
				// Reads another installed app's resources. A package that is not installed throws
				// NameNotFoundException, and a getIdentifier result of 0, meaning no theme_preview
				// drawable, both leave the preview null.
				final Resources res = pm.getResourcesForApplication(packages[i]);
				final int id = res.getIdentifier("theme_preview", "drawable", packages[i]);
				previews[i] = id != 0 ? res.getDrawable(id) : null;
			} catch (final PackageManager.NameNotFoundException e) {
				previews[i] = null;
			}
		}
		final GridView grid = (GridView) inflater.inflate(R.layout.fragment_themes, container, false);
		grid.setAdapter(new ThemeAdapter(this, getActivity(), R.layout.theme_grid_item));
		grid.setOnItemClickListener(this);
		return grid;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
				.putString("themePackageName", packages[position]).commit();
		getActivity().recreate();
	}

	/**
	 * One theme of the grid
	 */
	static final class DataHolder {
		String mName;

		Drawable mPreview;
	}
}
