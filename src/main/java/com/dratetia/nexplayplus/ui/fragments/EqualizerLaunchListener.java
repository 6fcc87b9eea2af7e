/*
 * Opens the system audio effect control panel for the player's current audio session when the view
 * is clicked.
 */
package com.dratetia.nexplayplus.ui.fragments;

import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.os.RemoteException;
import android.view.View;

import com.dratetia.nexplayplus.utils.MusicUtils;

final class EqualizerLaunchListener implements View.OnClickListener {
    final AudioPlayerFragment fragment;

    EqualizerLaunchListener(AudioPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        final Intent launcher = new Intent(
                AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
        // The session id comes from a remote call to the playback service; if that call throws
        // RemoteException, the trace is printed and the panel is still launched, only without the
        // session extra.
        try {
            launcher.putExtra(AudioEffect.EXTRA_AUDIO_SESSION,
                    MusicUtils.mService.getAudioSessionId());
        } catch (final RemoteException e) {
            e.printStackTrace();
        }
        // Started through the fragment, so any result is delivered to AudioPlayerFragment's
        // onActivityResult.
        this.fragment.startActivityForResult(launcher, 00000000);
    }
}
