/*
 * Asks the settings activity to run checkUpateLibrary on each click of this setting.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

final class SettingsRefreshClickListener implements OnPreferenceClickListener {
    final SettingsActivity activity;
    SettingsRefreshClickListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        this.activity.checkUpateLibrary();
        // Returning false lets the preference handle the click further.
        return false;
    }
}
