/*
 * Opens the queue popup menu from the clicked view and passes its item clicks to
 * QueueMenuItemClickListener.
 */
package com.dratetia.nexplayplus.ui.fragments;

import android.view.View;
import android.widget.PopupMenu;

import com.dratetia.nexplayplus.R;

final class PopupMenuClickListener implements View.OnClickListener {

    final MaterialQueueFragment fragment;

    PopupMenuClickListener(MaterialQueueFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        PopupMenu popup = new PopupMenu(fragment.getActivity(), v);
        popup.inflate(R.menu.queue_popup);
        popup.show();
        // The item listener gets this object so it can reach the fragment through host.fragment.
        popup.setOnMenuItemClickListener(new QueueMenuItemClickListener(this));
    }
}
