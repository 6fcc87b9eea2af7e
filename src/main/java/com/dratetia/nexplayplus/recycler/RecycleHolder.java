package com.dratetia.nexplayplus.recycler;

import android.view.View;
import android.widget.AbsListView.RecyclerListener;
import android.widget.ImageView;

import com.dratetia.nexplayplus.ui.MusicHolder;

/**
 * Lets go of a row's artwork when the list puts the row aside for reuse, so no bitmap of a row
 * that went off screen is held while it waits.
 */
public class RecycleHolder implements RecyclerListener {

    @Override
    public void onMovedToScrapHeap(final View view) {
        if (!(view.getTag() instanceof MusicHolder)) {
            return;
        }
        final MusicHolder holder = (MusicHolder)view.getTag();
        final ImageView image = holder.mImage.get();
        if (image != null) {
            image.setImageDrawable(null);
        }
    }
}
