/*
 * Updates the theme preview preference when the theme setting changes.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

import com.dratetia.nexplayplus.ui.fragments.ThemePreview;

final class ThemePreviewChangeListener implements OnPreferenceChangeListener {
    final SettingsActivity activity;

    ThemePreviewChangeListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
        ((ThemePreview) this.activity.findPreference("themepreview")).setTheme(newValue.toString());
        // Returning false means the preference framework does not store the new value.
        return false;
    }
}
