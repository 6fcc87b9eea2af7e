/*
 * When the clear-cache setting is clicked, shows a confirm dialog. OK clears the image caches
 * through ClearCachePositiveListener, and Cancel closes the dialog through
 * ClearCacheDismissListener.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.app.AlertDialog;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

import com.dratetia.nexplayplus.R;

final class ClearCacheConfirmListener implements OnPreferenceClickListener {
    final SettingsActivity activity;
    ClearCacheConfirmListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        // The dialog is built and shown on every click. Nothing is cleared until the positive
        // button is pressed.
        new AlertDialog.Builder(this.activity).setMessage(R.string.care_cache_confirm_message)
                .setPositiveButton(android.R.string.ok, new ClearCachePositiveListener(this)).setNegativeButton(android.R.string.cancel,
                        new ClearCacheDismissListener(this))
                .create().show();
        // Returning true marks the click as handled.
        return true;
    }
}
