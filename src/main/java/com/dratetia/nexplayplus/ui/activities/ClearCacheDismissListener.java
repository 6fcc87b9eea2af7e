/*
 * Cancel handler for the clear-cache dialog: it only closes the dialog.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.content.DialogInterface;

final class ClearCacheDismissListener implements android.content.DialogInterface.OnClickListener {
    final ClearCacheConfirmListener owner;
    ClearCacheDismissListener(final ClearCacheConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Closes the dialog without touching the caches.
        dialog.dismiss();
    }
}
