/*
 * Handles the queue popup menu: "save as playlist" opens a new-playlist dialog with the queue's
 * songs, and "clear queue" empties the queue.
 */
package com.dratetia.nexplayplus.ui.fragments;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.loaders.NowPlayingCursor;
import com.dratetia.nexplayplus.loaders.QueueLoader;
import com.dratetia.nexplayplus.menu.CreateNewPlaylist;
import com.dratetia.nexplayplus.utils.MusicUtils;

final class QueueMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    final PopupMenuClickListener host;

    QueueMenuItemClickListener(PopupMenuClickListener host) {
        this.host = host;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.save_as_playlist:
                // The queue cursor is cast to NowPlayingCursor, and it must be closed once its
                // song ids are read.
                NowPlayingCursor queue = (NowPlayingCursor) QueueLoader.makeQueueCursor(host.fragment.getActivity());
                // The ids are read into an array before the dialog is shown, so closing the cursor
                // afterwards leaves the dialog with its data.
                CreateNewPlaylist.getInstance(MusicUtils.getSongListForCursor(queue))
                        .show(host.fragment.getFragmentManager(), "CreatePlaylist");
                queue.close();
                result = true;
                break;
            case R.id.clear_queue:
                MusicUtils.clearQueue();
                result = true;
                break;
        }
        // Returns false for ids other than the two above, so those clicks stay unhandled here.
        return result;
    }
}
