/*
 * Opens the second color picker when its setting is clicked.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

import com.dratetia.nexplayplus.utils.ApolloUtils;

final class SecondColorPickerClickListener implements OnPreferenceClickListener {
    final SettingsActivity activity;
    SecondColorPickerClickListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        // Passes the settings activity to the picker, and returning true marks the click as
        // handled.
        ApolloUtils.showSecondColorPicker(this.activity);
        return true;
    }
}
