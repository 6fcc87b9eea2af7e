/*
 * Opens the theme color picker when its setting is clicked.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

import com.dratetia.nexplayplus.utils.ApolloUtils;

final class ColorPickerClickListener implements OnPreferenceClickListener {
    final SettingsActivity activity;
    ColorPickerClickListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        // Hands the settings activity to the picker, which takes it from there.
        ApolloUtils.showColorPicker(this.activity);
        // Returning true marks the click as handled.
        return true;
    }
}
