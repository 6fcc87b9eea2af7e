/*
 * Shows the license dialog from ApolloUtils.createOpenSourceDialog when its setting is clicked.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

import com.dratetia.nexplayplus.utils.ApolloUtils;

final class OpenSourceLicensesClickListener implements OnPreferenceClickListener {
    final SettingsActivity activity;
    OpenSourceLicensesClickListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        // A new dialog is built and shown on each click, and returning true marks the click as
        // handled.
        ApolloUtils.createOpenSourceDialog(this.activity).show();
        return true;
    }
}
