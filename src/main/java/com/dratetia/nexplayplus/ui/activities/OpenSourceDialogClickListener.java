/*
 * Shows the dialog from ApolloUtils.openSourceDialog when its setting is clicked.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

import com.dratetia.nexplayplus.utils.ApolloUtils;

final class OpenSourceDialogClickListener implements OnPreferenceClickListener {
    final SettingsActivity activity;
    OpenSourceDialogClickListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        // The dialog is built new on each click and shown right away, and true marks the click as
        // handled.
        ApolloUtils.openSourceDialog(this.activity).show();
        return true;
    }
}
