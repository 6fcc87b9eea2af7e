/*
 * Sends the shake-control setting's new value to the playback service, so the service can apply it
 * without reading preferences itself.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.content.Intent;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

import com.dratetia.nexplayplus.MusicPlaybackService;

final class ShakeControlChangeListener implements OnPreferenceChangeListener {
    final SettingsActivity activity;
    ShakeControlChangeListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.preference.Preference.OnPreferenceChangeListener #
     * onPreferenceChange (android.preference.Preference, java.lang.Object)
     */
    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
        // The intent targets the service class directly, and startService delivers it whether or
        // not the service is already running.
        final Intent startIntent = new Intent(this.activity, MusicPlaybackService.class);
        startIntent.setAction("com.dratetia.nexplayplus.updateshakecontrol");
        // The action and the extra key use the same string, and the extra carries the boolean
        // value.
        startIntent.putExtra("com.dratetia.nexplayplus.updateshakecontrol", (Boolean) newValue);
        this.activity.startService(startIntent);
        // Returning true lets the preference store the new value, after the intent has been sent.
        return true;
    }
}
