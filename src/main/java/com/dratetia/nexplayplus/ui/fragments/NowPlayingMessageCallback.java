/*
 * Routes Handler messages to the now-playing fragment: message code 2 triggers refreshNowPlaying,
 * and any other code is ignored.
 */
package com.dratetia.nexplayplus.ui.fragments;

import android.os.Handler;
import android.os.Message;

final class NowPlayingMessageCallback implements Handler.Callback
{
	final NowPlayingFragment fragment;
	
	NowPlayingMessageCallback(NowPlayingFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final boolean handleMessage(Message msg)
	{
		switch(msg.what)
		{
			case 2:
				fragment.refreshNowPlaying();
			break;
			default:
			break;
		}
		// Returning true for every message marks it as handled, so the Handler's own handleMessage
		// is never reached.
		return true;
	}
}
