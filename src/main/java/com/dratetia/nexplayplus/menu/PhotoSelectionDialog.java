package com.dratetia.nexplayplus.menu;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.ui.activities.ProfileActivity;

/**
 * The choices for the photo of ProfileActivity's header: a photo from the device, the photo it had
 * before, a web search, and for an album its artwork fetched anew.
 */
public class PhotoSelectionDialog extends DialogFragment {

    /** The kind of profile the photo is of */
    public enum ProfileType {
        ARTIST, ALBUM, OTHER
    }

    private static final String TITLE = "title";

    private static final String TYPE = "type";

    /**
     * @param title The artist, album, genre or playlist name
     * @param type What the photo is of
     */
    public static PhotoSelectionDialog newInstance(final String title, final ProfileType type) {
        final PhotoSelectionDialog frag = new PhotoSelectionDialog();
        final Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putSerializable(TYPE, type);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final boolean album = getArguments().getSerializable(TYPE) == ProfileType.ALBUM;
        final String[] choices = album ? new String[] {
                getString(R.string.new_photo), getString(R.string.old_photo),
                getString(R.string.google_search), getString(R.string.fetch_album_art)
        } : new String[] {
                getString(R.string.new_photo), getString(R.string.old_photo),
                getString(R.string.google_search)
        };
        return new AlertDialog.Builder(getActivity()).setTitle(getArguments().getString(TITLE))
                .setItems(choices, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        final ProfileActivity profile = (ProfileActivity) getActivity();
                        if (which == 0) {
                            profile.selectNewPhoto();
                        } else if (which == 1) {
                            profile.selectOldPhoto();
                        } else if (which == 2) {
                            profile.googleSearch();
                        } else {
                            profile.fetchAlbumArt();
                        }
                    }
                }).create();
    }
}
