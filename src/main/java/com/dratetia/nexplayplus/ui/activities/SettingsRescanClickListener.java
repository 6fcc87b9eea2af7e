/*
 * Runs the settings activity's checkUpateLibrary on each click of this setting.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

final class SettingsRescanClickListener implements OnPreferenceClickListener {
    final SettingsActivity activity;
    SettingsRescanClickListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        this.activity.checkUpateLibrary();
        // Returning false leaves the click to the preference's default handling.
        return false;
    }
}
