/*
 * Shows a toast when the navigation-bar checkbox is clicked while that checkbox is disabled.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.widget.Toast;

final class NavigationBarCheckClickListener implements OnPreferenceClickListener {
    final SettingsActivity activity;
    /**
     * The checkbox being checked, which is kept apart from the clicked preference passed to
     * onPreferenceClick.
     */
    private final CheckBoxPreference preference;

    NavigationBarCheckClickListener(final SettingsActivity activity, final CheckBoxPreference preference) {
        this.activity = activity;
        this.preference = preference;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        // The toast shows only when the stored checkbox is disabled. The clicked preference is not
        // examined.
        if (!this.preference.isEnabled()) {
            Toast.makeText(this.activity.getApplicationContext(), "No navigation bar found", Toast.LENGTH_SHORT).show();
        }
        // Returning false leaves the click to the default handling.
        return false;
    }

}
