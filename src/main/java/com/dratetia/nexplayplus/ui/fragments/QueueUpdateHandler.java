/*
 * Handler for the queue fragment's progress updates: message code 1 calls updateProgress and
 * passes the long it returns to scheduleProgressUpdate, and any other code returns without effect.
 */
package com.dratetia.nexplayplus.ui.fragments;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class QueueUpdateHandler extends Handler
{
	/**
	 * Held weakly so that pending messages do not keep the fragment alive.
	 */
	private final WeakReference<MaterialQueueFragment> fragmentRef;
	
	public QueueUpdateHandler(MaterialQueueFragment fragment)
	{
		fragmentRef = new WeakReference<MaterialQueueFragment>(fragment);
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch(msg.what)
		{
			default:
				return;
			case 1:
				long next = fragmentRef.get().updateProgress();
				fragmentRef.get().scheduleProgressUpdate(next);
			break;
		}
	}
}
