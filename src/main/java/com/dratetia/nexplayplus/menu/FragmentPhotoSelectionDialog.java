package com.dratetia.nexplayplus.menu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.cache.ImageFetcher;

/**
 * The choices for the photo of a profile page's header: the cached photo dropped, so the
 * artwork is fetched anew the next time the page shows, or a web search for one.
 */
public class FragmentPhotoSelectionDialog extends DialogFragment {

    /** The kind of profile the photo is of */
    public enum ProfileType {
        ARTIST, ALBUM
    }

    private static final String TITLE = "title";

    private static final String TYPE = "type";

    private static final String KEY = "key";

    /**
     * @param title The album or artist name
     * @param type What the photo is of
     * @param key The photo's cache key
     */
    public static FragmentPhotoSelectionDialog newInstance(final String title,
            final ProfileType type, final String key) {
        final FragmentPhotoSelectionDialog frag = new FragmentPhotoSelectionDialog();
        final Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putSerializable(TYPE, type);
        args.putString(KEY, key);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final String title = getArguments().getString(TITLE);
        final int fetch = getArguments().getSerializable(TYPE) == ProfileType.ALBUM
                ? R.string.fetch_album_art : R.string.fetch_artist_image;
        return new AlertDialog.Builder(getActivity()).setTitle(title)
                .setItems(new String[] {
                        getString(fetch), getString(R.string.google_search)
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        if (which == 0) {
                            ImageFetcher.getInstance(getActivity()).removeFromCache(
                                    getArguments().getString(KEY));
                        } else {
                            final Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                            intent.putExtra(SearchManager.QUERY, title);
                            startActivity(intent);
                        }
                    }
                }).create();
    }
}
