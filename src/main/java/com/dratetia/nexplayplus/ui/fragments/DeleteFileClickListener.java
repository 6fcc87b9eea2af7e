/*
 * Deletes the fragment's file when a dialog button is clicked. On success, it reloads the listing
 * through the loader; on failure, it shows an alert.
 */
package com.dratetia.nexplayplus.ui.fragments;

import android.content.DialogInterface;

import com.devspark.appmsg.AppMsg;

/*
 * A listener, when triggered, deletes the file
 * held by the fragment's file property
 */
final class DeleteFileClickListener implements DialogInterface.OnClickListener {

    final FileFragment fragment;

    /**
     * The callbacks object passed to restartLoader; it can be a different FileFragment from the
     * one that owns the file.
     */
    private final FileFragment loaderCallbacks;

    DeleteFileClickListener(FileFragment fragment, FileFragment loaderCallbacks) {
        this.fragment = fragment;
        this.loaderCallbacks = loaderCallbacks;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (fragment.file.delete()) {
            // Restarting loader 0 with no arguments rebuilds the listing, so the deleted file
            // drops out of view.
            fragment.getLoaderManager().restartLoader(0, null, loaderCallbacks);
        } else {
            AppMsg.makeText(fragment.getActivity(), "Can not delete", AppMsg.STYLE_ALERT).show();
        }
    }
}
