/*
 * Opens the system audio-effects panel for the player's current audio session.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.os.RemoteException;
import android.view.View;

import com.dratetia.nexplayplus.utils.MusicUtils;

final class EqualizerLaunchClickListener implements View.OnClickListener {
    final CarPlayerActivity activity;
    EqualizerLaunchClickListener(final CarPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        final Intent intent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
        // If the service call throws RemoteException, the trace is printed and the panel still
        // opens without a session extra.
        try {
            final int sessionId = MusicUtils.mService.getAudioSessionId();
            // The session id tells the effects panel which audio stream to adjust.
            intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, sessionId);
        } catch (final RemoteException e) {
            e.printStackTrace();
        }
        // Uses request code 0.
        this.activity.startActivityForResult(intent, 0);
    }
}
