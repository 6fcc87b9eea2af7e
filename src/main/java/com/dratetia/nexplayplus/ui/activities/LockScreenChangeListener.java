/*
 * Sends the lock-screen setting's new value to the playback service as a start intent.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.content.Intent;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

import com.dratetia.nexplayplus.MusicPlaybackService;

final class LockScreenChangeListener implements OnPreferenceChangeListener {
    final SettingsActivity activity;
    LockScreenChangeListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
        // The service reads the action and its same-named boolean extra from this intent.
        final Intent startIntent = new Intent(this.activity, MusicPlaybackService.class);
        startIntent.setAction("com.dratetia.nexplayplus.updatelockscreen");
        // newValue must be a Boolean. Any other type fails this cast.
        startIntent.putExtra("com.dratetia.nexplayplus.updatelockscreen", (Boolean) newValue);
        this.activity.startService(startIntent);
        // Returning true lets the preference store the new value.
        return true;
    }
}
