/*
 * Confirms the deletion of a set of song ids with a dialog; on confirm it drops cached artwork,
 * deletes the songs and notifies listeners. deleteTracks first looks up the rows that still exist,
 * taking each out of the playing queue, the favourites and the most played. It then deletes the
 * MediaStore rows, and only after that the files at the collected paths. tell passes the same ids
 * on to every DeleteDialogCallback it can reach.
 */
package com.dratetia.nexplayplus.menu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.cache.ImageFetcher;
import com.dratetia.nexplayplus.provider.FavoritesStore;
import com.dratetia.nexplayplus.provider.MostPlayedStore;
import com.dratetia.nexplayplus.utils.MusicUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks before deleting songs, then deletes their files and MediaStore rows, takes them out of
 * the queue, the favourites and the most played, and drops the artwork cached under the key.
 */
public class DeleteDialog extends DialogFragment {

    /**
     * Told which songs were deleted: the target fragment, the activity and the activity's
     * fragments that implement it.
     */
    public interface DeleteDialogCallback {
        /**
         * Receives the ids as they were passed in, including any that had no MediaStore row.
         */
        void onDelete(long[] id);
    }

    /**
     * Keys of the arguments Bundle, read back in onCreateDialog.
     */
    private static final String TITLE = "title";

    private static final String ITEMS = "items";

    private static final String CACHE_KEY = "cachekey";

    /**
     * @param title What is deleted, e.g. a song's name or "3 songs"
     * @param items The song ids
     * @param key The cache key of artwork to drop with them, or null
     */
    public static DeleteDialog newInstance(final String title, final long[] items,
            final String key) {
        final DeleteDialog frag = new DeleteDialog();
        final Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putLongArray(ITEMS, items);
        args.putString(CACHE_KEY, key);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The title argument is passed as the format argument of delete_dialog_title.
        final String title = getString(R.string.delete_dialog_title, getArguments().getString(TITLE));
        return new AlertDialog.Builder(getActivity()).setTitle(title)
                .setMessage(R.string.cannot_be_undone)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        final FragmentActivity activity = getActivity();
                        final long[] items = getArguments().getLongArray(ITEMS);
                        final String key = getArguments().getString(CACHE_KEY);
                        // A null key skips the cache step; the tracks are still deleted.
                        if (key != null) {
                            ImageFetcher.getInstance(activity).removeFromCache(key);
                        }
                        // deleteTracks runs inside the click, before the callbacks, so the
                        // callbacks see MediaStore with the rows already gone.
                        deleteTracks(activity, items);
                        tell(activity, items);
                    }
                }).setNegativeButton(android.R.string.cancel, null).create();
    }

    /**
     * Deletes the songs' files and rows, and takes them out of the queue and the stores.
     */
    static void deleteTracks(final Context context, final long[] list) {
        // Null or empty ids do nothing, which also avoids an IN () clause with no placeholders.
        if (list == null || list.length == 0) {
            return;
        }
        // For three ids this builds "_id IN (?,?,?)" with the args in the same order; the same
        // where and args serve both the query and the delete.
        final StringBuilder where = new StringBuilder(MediaStore.Audio.Media._ID + " IN (");
        final String[] args = new String[list.length];
        for (int i = 0; i < list.length; i++) {
            where.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(list[i]);
        }
        where.append(')');
        final ContentResolver resolver = context.getContentResolver();
        // DATA holds the file path. The query must come before the delete, since the paths can't
        // be read once the rows are gone.
        final Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] {
                        MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA
                }, where.toString(), args, null);
        // A null cursor stops everything: nothing is deleted and no toast shows.
        if (cursor == null) {
            return;
        }
        final List<String> paths = new ArrayList<String>();
        try {
            // Only ids that still have a row are taken out of the queue and the stores and
            // counted.
            while (cursor.moveToNext()) {
                final long id = cursor.getLong(0);
                MusicUtils.removeTrack(id);
                FavoritesStore.getInstance(context).removeItem(id);
                MostPlayedStore.getInstance(context).removeItem(id);
                paths.add(cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
        // The row delete uses the full id list; ids with no row match nothing.
        resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, where.toString(), args);
        for (final String path : paths) {
            if (path != null) {
                // Null paths are skipped, but they are still part of the count below, and
                // File.delete's result does not change it.
                new File(path).delete();
            }
        }
        // The count is the number of rows found, so 3 ids of which 2 exist give 2; it both picks
        // the plural form and fills its format argument.
        final int count = paths.size();
        Toast.makeText(context, context.getResources().getQuantityString(
                R.plurals.delete_dialog_deleted, count, count), Toast.LENGTH_SHORT).show();
        MusicUtils.refresh();
    }

    /**
     * Tells the callbacks which songs went.
     */
    private void tell(final FragmentActivity activity, final long[] items) {
        // The order is the target fragment first, then the activity, then the other fragments.
        final Fragment target = getTargetFragment();
        if (target instanceof DeleteDialogCallback) {
            ((DeleteDialogCallback)target).onDelete(items);
        }
        if (activity instanceof DeleteDialogCallback) {
            ((DeleteDialogCallback)activity).onDelete(items);
        }
        // The null check keeps the loop from running over a null fragment list.
        if (activity.getSupportFragmentManager().getFragments() == null) {
            return;
        }
        for (final Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The target is skipped here so it is not told twice.
            if (fragment != target && fragment instanceof DeleteDialogCallback) {
                ((DeleteDialogCallback)fragment).onDelete(items);
            }
        }
    }
}
