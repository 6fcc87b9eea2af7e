/*
 * Maps the clicked toolbar item's id to an action on the held MaterialQueueFragment. It returns
 * true for the three ids it handles, so the toolbar treats those clicks as consumed.
 */
package com.dratetia.nexplayplus.ui.fragments;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.utils.MusicUtils;

/*
 * The queue toolbar's items: favourite, share and sleep timer
 */
final class ToolbarMenuItemListener implements Toolbar.OnMenuItemClickListener {

    final MaterialQueueFragment fragment;

    ToolbarMenuItemListener(MaterialQueueFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_favorite:
                // The favourite is toggled before updateHeart, so the heart redraws from the new
                // state.
                MusicUtils.toggleFavorite();
                fragment.updateHeart();
                return true;
            case R.id.menu_item_share:
                fragment.shareCurrentTrack();
                return true;
            case R.id.menu_item_timer:
                fragment.opendialog();
                return true;
        }
        // Any other id returns false, leaving the click unhandled.
        return false;
    }
}
