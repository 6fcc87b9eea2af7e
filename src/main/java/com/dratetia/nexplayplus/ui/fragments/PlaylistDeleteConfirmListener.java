/*
 * Positive-button handler for the playlist delete confirmation that removes the fragment's current
 * playlist from the media store and then calls MusicUtils.refresh.
 */
package com.dratetia.nexplayplus.ui.fragments;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.dratetia.nexplayplus.utils.MusicUtils;

final class PlaylistDeleteConfirmListener implements DialogInterface.OnClickListener
{
	final PlaylistFragment fragment;

	PlaylistDeleteConfirmListener(PlaylistFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Appends the playlist id to the external playlists URI, e.g. id 42 gives that URI ending
		// in /42, so the delete targets that single playlist row.
		Uri ui = ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, fragment.playlist.mPlaylistId);
		fragment.getActivity().getContentResolver().delete(ui, null, null);
		MusicUtils.refresh();
	}
}
