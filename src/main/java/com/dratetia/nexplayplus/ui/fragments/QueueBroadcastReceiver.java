/*
 * Receives playback broadcasts and updates the queue fragment's widgets according to the action.
 * Queue changes reload the queue, and metadata changes refresh the now-playing info and the
 * options menu. Play-state changes update the play/pause button, and repeat or shuffle changes
 * update both mode buttons.
 */
package com.dratetia.nexplayplus.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

final class QueueBroadcastReceiver extends BroadcastReceiver
{
	/**
	 * A weak reference, so holding this receiver does not by itself keep the fragment from being
	 * garbage collected.
	 */
	private final WeakReference<MaterialQueueFragment> fragmentRef;
	
	public QueueBroadcastReceiver(MaterialQueueFragment fragment)
	{
		fragmentRef = new WeakReference<MaterialQueueFragment>(fragment);
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		// The queue check is a separate if rather than part of the else-if chain below; since an
		// action equals only one string, at most one branch acts.
		if(action.equals("com.dratetia.nexplayplus.queuechanged"))
			fragmentRef.get().updateQueue();
		if(action.equals("com.dratetia.nexplayplus.metachanged"))
		{
			fragmentRef.get().updateNowPlayingInfo();
			// Invalidating the options menu makes the activity rebuild it for the new track.
			fragmentRef.get().getActivity().invalidateOptionsMenu();
		}
		else if(action.equals("com.dratetia.nexplayplus.playstatechanged"))
			fragmentRef.get().playPauseButton.updateState();
		else if((action.equals("com.dratetia.nexplayplus.repeatmodechanged")) || (action.equals("com.dratetia.nexplayplus.shufflemodechanged")))
		{
			// Either mode change refreshes both buttons, so one branch covers both actions.
			fragmentRef.get().repeatButton.updateRepeatState();
			fragmentRef.get().shuffleButton.updateShuffleState();
		}
	}
}
