package com.dratetia.nexplayplus.ui.fragments;

import android.content.DialogInterface;

/*
 * A listener that simply dismisses the dialog that
 * is attached to
 */
final class DismissClickListener implements DialogInterface.OnClickListener {

    final FileFragment fragment;

    DismissClickListener(FileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Ignores which button was pressed. Any click closes the dialog.
        dialog.dismiss();
    }
}
