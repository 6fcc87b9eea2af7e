/*
 * Routes player broadcasts to the audio player fragment, which it holds through a weak reference.
 * Each action string updates a different set of views.
 */
package com.dratetia.nexplayplus.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

final class PlayerBroadcastReceiver extends BroadcastReceiver {

    /**
     * A weak reference keeps the receiver from holding the fragment in memory by itself.
     */
    private final WeakReference<AudioPlayerFragment> fragmentRef;

    public PlayerBroadcastReceiver(final AudioPlayerFragment fragment) {
        fragmentRef = new WeakReference<AudioPlayerFragment>(fragment);
    }

	@Override
	public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // This check stands apart from the else-if chain below, so a queue change is still tested
        // against the other actions.
        if (action.equals("com.dratetia.nexplayplus.queuechanged")) {
            fragmentRef.get().refreshQueue();
        }
        if (action.equals("com.dratetia.nexplayplus.metachanged")) {
            fragmentRef.get().refreshTrackInfo(); 
            // Invalidating the options menu makes it rebuild for the new track.
            fragmentRef.get().getActivity().invalidateOptionsMenu();
        } else if (action.equals("com.dratetia.nexplayplus.playstatechanged")) {
            fragmentRef.get().mPlayPauseButton.updateState();
        } else if (action.equals("com.dratetia.nexplayplus.repeatmodechanged") || action.equals("com.dratetia.nexplayplus.shufflemodechanged")) {
            fragmentRef.get().mRepeatButton.updateRepeatState();
            fragmentRef.get().mShuffleButton.updateShuffleState();
        }
		
	}

}
