/*
 * OK handler for the clear-cache dialog; it empties the settings activity's image caches.
 */
package com.dratetia.nexplayplus.ui.activities;

import android.content.DialogInterface;

final class ClearCachePositiveListener implements android.content.DialogInterface.OnClickListener {
    final ClearCacheConfirmListener owner;
    ClearCachePositiveListener(final ClearCacheConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Reaches the activity through the confirm listener that created this handler.
        this.owner.activity.mImageCache.clearCaches();
    }
}
