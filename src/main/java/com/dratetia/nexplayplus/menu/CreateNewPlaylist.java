/*
 * Shows a dialog with a proposed free playlist name. On save it finds or creates the playlist of
 * the typed name in MediaStore and hands the song ids from the fragment arguments to
 * MusicUtils.addToPlaylist. getPlaylistId is the lookup shared by the name proposal and the
 * creation, so both go by exact name match. The song ids travel in the arguments Bundle, which the
 * fragment framework restores when the dialog is re-created.
 */
package com.dratetia.nexplayplus.menu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.utils.MusicUtils;

/**
 * Asks a name and makes a playlist of that name holding the given songs. A name that is already
 * a playlist's adds the songs to that playlist.
 */
public class CreateNewPlaylist extends DialogFragment {

    /**
     * Key of the song-id array in the arguments Bundle.
     */
    private static final String PLAYLIST_LIST = "playlist_list";

    /**
     * @param list The songs to put in the new playlist, or null for an empty one
     */
    public static CreateNewPlaylist getInstance(final long[] list) {
        final CreateNewPlaylist frag = new CreateNewPlaylist();
        final Bundle args = new Bundle();
        args.putLongArray(PLAYLIST_LIST, list);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_playlist_name, null);
        final EditText name = (EditText)view.findViewById(R.id.playlist_name);
        // Prefilling a free name and selecting all of it lets the user keep it or type over it at
        // once.
        name.setText(makePlaylistName(getActivity()));
        name.selectAll();
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.create_playlist_title)
                .setView(view)
                .setPositiveButton(R.string.playlist_save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // The name is trimmed, so a name of only spaces counts as empty and the
                        // dialog closes without doing anything.
                        final String playlistName = name.getText().toString().trim();
                        if (playlistName.length() > 0) {
                            final Context context = getActivity();
                            // Going through createPlaylist means a name already taken reuses that
                            // playlist, and the songs are added to it.
                            final long id = createPlaylist(context, playlistName);
                            MusicUtils.addToPlaylist(context,
                                    getArguments().getLongArray(PLAYLIST_LIST), id);
                            // Refresh runs only when a playlist was found or made, never for an
                            // empty name.
                            MusicUtils.refresh();
                        }
                    }
                }).setNegativeButton(android.R.string.cancel, null).create();
    }

    /**
     * @return The id of the playlist of that name, made when there is none
     */
    static long createPlaylist(final Context context, final String name) {
        final ContentResolver resolver = context.getContentResolver();
        final long existing = getPlaylistId(resolver, name);
        // The comparison is against 0 because getPlaylistId signals no match with -1.
        if (existing >= 0) {
            return existing;
        }
        final ContentValues values = new ContentValues(1);
        values.put(MediaStore.Audio.Playlists.NAME, name);
        // insert returns the URI of the new row, whose last path segment is its numeric id; a URI
        // ending in 42 gives 42.
        final Uri uri = resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
        return Long.parseLong(uri.getLastPathSegment());
    }

    /**
     * @return The id of the playlist of that name, or -1
     */
    static long getPlaylistId(final ContentResolver resolver, final String name) {
        // Matches the name exactly through a bound argument. If several playlists share it,
        // moveToFirst takes whichever row comes first.
        final Cursor cursor = resolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[] {
                    MediaStore.Audio.Playlists._ID
                }, MediaStore.Audio.Playlists.NAME + "=?", new String[] {
                    name
                }, null);
        if (cursor == null) {
            return -1;
        }
        // The finally closes the cursor on both the hit and the miss path.
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
    }

    /**
     * @return "New playlist 1", "New playlist 2", ...: the first that no playlist has
     */
    private static String makePlaylistName(final Context context) {
        final String base = context.getString(R.string.musicutils_new_playlist);
        final ContentResolver resolver = context.getContentResolver();
        // Counts up from 1 until a name is free: with "base 1" and "base 2" taken it returns "base
        // 3", and with only "base 2" taken it returns "base 1". Each try is one query.
        int number = 1;
        while (getPlaylistId(resolver, base + " " + number) >= 0) {
            number++;
        }
        return base + " " + number;
    }
}
