/*
 * Negative-button handler for the playlist delete confirmation: it only dismisses the dialog and
 * leaves the playlist untouched.
 */
package com.dratetia.nexplayplus.ui.fragments;

import android.content.DialogInterface;

final class PlaylistDeleteCancelListener implements DialogInterface.OnClickListener
{
	final PlaylistFragment fragment;

	PlaylistDeleteCancelListener(PlaylistFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
