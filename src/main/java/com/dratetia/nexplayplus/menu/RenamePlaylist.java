/*
 * Shows a dialog prefilled with a playlist's current name, read from MediaStore by id, and on save
 * writes the trimmed new name to that playlist's row. The playlist id is the only argument; both
 * the name lookup and the update select the row by it. MusicUtils.refresh follows each change.
 */
package com.dratetia.nexplayplus.menu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.utils.MusicUtils;

/**
 * Asks a new name for a playlist, starting from its current one.
 */
public class RenamePlaylist extends DialogFragment {

    /**
     * Arguments key of the playlist id.
     */
    private static final String RENAME = "rename";

    public static RenamePlaylist getInstance(final long playlistId) {
        final RenamePlaylist frag = new RenamePlaylist();
        final Bundle args = new Bundle();
        args.putLong(RENAME, playlistId);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Bundle.getLong gives 0 when the key is missing.
        final long playlistId = getArguments().getLong(RENAME);
        final View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_playlist_name, null);
        final EditText name = (EditText)view.findViewById(R.id.playlist_name);
        // A null name, when no row has the id, leaves the field empty.
        name.setText(getPlaylistName(playlistId));
        name.selectAll();
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.rename_playlist_title)
                .setView(view)
                .setPositiveButton(R.string.playlist_save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // The name is trimmed; an empty or blank name closes the dialog with no
                        // change.
                        final String playlistName = name.getText().toString().trim();
                        if (playlistName.length() > 0) {
                            final ContentValues values = new ContentValues(1);
                            values.put(MediaStore.Audio.Playlists.NAME, playlistName);
                            // Only NAME changes, and the row is chosen by id alone; the new name
                            // is not compared with other playlists' names.
                            getActivity().getContentResolver().update(
                                    MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values,
                                    MediaStore.Audio.Playlists._ID + "=?", new String[] {
                                        String.valueOf(playlistId)
                                    });
                            MusicUtils.refresh();
                        }
                    }
                }).setNegativeButton(android.R.string.cancel, null).create();
    }

    /**
     * Returns the name of the row with that id, or null when no row matches or the cursor is null;
     * the cursor is closed either way.
     */
    private String getPlaylistName(final long playlistId) {
        final Cursor cursor = getActivity().getContentResolver().query(
                MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[] {
                    MediaStore.Audio.Playlists.NAME
                }, MediaStore.Audio.Playlists._ID + "=?", new String[] {
                    String.valueOf(playlistId)
                }, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
