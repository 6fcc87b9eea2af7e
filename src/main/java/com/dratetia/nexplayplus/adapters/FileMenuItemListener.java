/*
 * Acts on an item picked from a file row's popup menu. The File at the stored position comes from
 * the owner's FileAdapter and is turned into song ids through MusicUtils.getSongListFromFile.
 * Those ids then feed playback, the queue, the playlist actions or a delete dialog. Ids without a
 * case reach default and return false, as every handled case does.
 */
package com.dratetia.nexplayplus.adapters;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.cache.ImageFetcher;
import com.dratetia.nexplayplus.menu.CreateNewPlaylist;
import com.dratetia.nexplayplus.menu.DeleteDialog;
import com.dratetia.nexplayplus.ui.activities.BaseActivity;
import com.dratetia.nexplayplus.utils.MusicUtils;

import java.io.File;

final class FileMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    final FileMenuClickListener owner;

    private final int position;

    FileMenuItemListener(FileMenuClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        File f = owner.adapter.getItem(position);
        // The song ids are derived from the file before the switch, so any item click runs this
        // conversion.
        long[] list = MusicUtils.getSongListFromFile(owner.adapter.context, f);
        switch (item.getItemId()) {
            case R.id.song_play:
                MusicUtils.playAll(owner.adapter.context,
                        list, 0, false);
                return false;


            case R.id.addto_queue: {
                MusicUtils.addToQueue(owner.adapter.context, list);
                return false;
            }
            case R.id.addto_playlist: {
                MusicUtils.makePlaylistMenu(owner.adapter.context,
                        3, item.getSubMenu(), false);
                return false;
            }
            case 8: {
                // The playlist id comes from the item intent's "playlist" extra; a missing extra
                // gives 0.
                long id = item.getIntent().getLongExtra("playlist", 0);
                MusicUtils.addToPlaylist(owner.adapter.context, list, id);
                return false;
            }
            case 6: {
                CreateNewPlaylist.getInstance(list)
                        .show(BaseActivity.getFrag(), "CreatePlaylist");
                return false;
            }
            case R.id.song_delete: {
                String Name=f.getName();
                // The delete cache key is built from the file name alone, with null where the
                // album handlers pass the artist name.
                String key=ImageFetcher.generateAlbumCacheKey(Name,null);
                DeleteDialog.newInstance(Name,
                                list, key)
                        .show(BaseActivity.getFrag(), "DeleteDialog");

            }

            default:
                break;
        }
        return false;
    }
}
