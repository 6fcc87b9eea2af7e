/*
 * Shows one artist's songs in a list and fills itself from a loader: onCreateLoader builds an
 * ArtistSongLoader from the bundle's "id", onLoadFinished clears the adapter and adds each loaded
 * song, and onLoaderReset empties it again. getView binds each row with the title on the first
 * line and a second line picked by the display setting. A tap on the row plays that single song,
 * and the overflow popup runs actions on it through MusicUtils, NavUtils or dialogs. The
 * "holodark" preference picks the row background and overflow tint. The public isPlaylist flag is
 * checked each time a popup opens and adds a remove-from-playlist item.
 */
package com.dratetia.nexplayplus.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.loaders.ArtistSongLoader;
import com.dratetia.nexplayplus.menu.CreateNewPlaylist;
import com.dratetia.nexplayplus.menu.DeleteDialog;
import com.dratetia.nexplayplus.model.Song;
import com.dratetia.nexplayplus.ui.MusicHolder;
import com.dratetia.nexplayplus.ui.activities.BaseActivity;
import com.dratetia.nexplayplus.ui.activities.HomeActivity;
import com.dratetia.nexplayplus.utils.MusicUtils;
import com.dratetia.nexplayplus.utils.NavUtils;

import java.util.List;

/**
 * The {@link android.widget.BaseAdapter} that is used to display the songs
 * of an artist.
 *
 */
public class ArtistSongAdapter extends ArrayAdapter<Song> implements LoaderManager.LoaderCallbacks<List<Song>> {


    /**
     * The resource Id of the layout file to inflate
     */
    private final int mLayoutId;

    /**
     * Values for the constructor's setting argument; getView's switch maps 1 to "artist - album",
     * 2 to a duration string, and anything else, 0 included, to the album name alone.
     */
    public static final int DISPLAY_DEFAULT_SETTING = 0, DISPLAY_PLAYLIST_SETTING = 1,
            DISPLAY_ALBUM_SETTING = 2; //display setting
    /**
     * Read each time an overflow popup opens, so changing it affects a row's menu the next time
     * that menu is shown; true adds item 15, which case 15 below handles.
     */
    public boolean isPlaylist = false;

    /**
     * The display settings for this adapter
     */
    private final int mDisplaySetting;

    public static final long args = 0L;

    private final LayoutInflater mInflater;

    private static final int ITEM_VIEW_TYPE_MUSIC = 1;

    private final String SEPARATOR_STRING = " - ";

    private static final int VIEW_TYPE_COUNT = 3;

    private Context mContext;

    private Resources mResources;

    /**
     * Set once from "holodark" in the constructor and used only for row backgrounds, so this
     * instance does not see a later change of that preference.
     */
    private boolean isDark;

    private SharedPreferences mPreferences;

    public ArtistSongAdapter(final Context context, final int layoutId,
                             final int setting) {
        // ArrayAdapter gets resource id 0 because getView below inflates mLayoutId itself and
        // never asks the superclass for a view.
        super(context, 0);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;
        mDisplaySetting = setting;
        mPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        if (mPreferences.getBoolean("holodark", false))
            isDark = true;
        mResources = context.getResources();
    }

    public static long setArgs(long aid) {
        return 0L;
    }

    /**
     * Constructor of <code>ArtistSongAdapter</code>
     *
     * @param context      The {@link android.content.Context} to use.
     * @param layoutId     The resource Id of the layout file to inflate.
     *
     */
    public ArtistSongAdapter(final Context context, final int layoutId) {
        // Uses DISPLAY_DEFAULT_SETTING, so the second line of each row shows the album name.
        this(context, layoutId, DISPLAY_DEFAULT_SETTING);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    public long getItemId(final int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(final int position) {
        return ITEM_VIEW_TYPE_MUSIC;
    }

    /**
     * Reuses convertView when the list hands one back, reading its MusicHolder from the tag;
     * otherwise it inflates mLayoutId and stores a new holder there. Listeners are set again on
     * every bind so they capture this call's position and song.
     */
    public View getView(final int position, View convertView,
                        final ViewGroup parent) {
        MusicHolder holder;
        if (convertView == null) {
            convertView =
                    LayoutInflater.from(getContext()).inflate(mLayoutId, parent,
                            false);
            holder = new MusicHolder(convertView);

            // Hidden only when a row is first inflated; recycled rows keep this state because
            // nothing here makes the third line visible again.
            holder.mLineThree.get().setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (MusicHolder) convertView.getTag();
        }

        View wall = convertView.findViewById(R.id.background);
        // Uses the cached isDark flag, while the overflow tint further down rereads the preference
        // on every bind.
        if (isDark)
            wall.setBackgroundColor(mResources.getColor(R.color.blackish));
        else {
            wall.setBackgroundColor(Color.WHITE);
        }

        final Song song = getItem(position);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences p =
                        PreferenceManager.getDefaultSharedPreferences(mContext);
                // Passes an array holding only this song's id, starting at index 0.
                MusicUtils.playAll(getContext(), new long[]{song.mSongId},
                        0, false);
                // When the "clickandgo" preference is on, the slider is opened after playAll
                // returns.
                if (p.getBoolean("clickandgo", false))
                    HomeActivity.openSlider();
            }
        });

        final ImageView mOverFlow = (ImageView) convertView.findViewById(R.id.overflow);
        mOverFlow.setVisibility(View.VISIBLE);

        int color = Color.BLACK;

        // The overflow icon is tinted black on the light theme and white under "holodark";
        // SRC_ATOP keeps the icon's shape and replaces its color.
        if (mPreferences.getBoolean("holodark", false))
            color = Color.WHITE;

        Drawable drawable = mContext.getResources().getDrawable(R.drawable.overflow);
        drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));

        mOverFlow.setBackground(drawable);

        mOverFlow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                PopupMenu Popup = new PopupMenu(getContext(), v);
                Popup.getMenuInflater().inflate(R.menu.song, Popup.getMenu());
                // The remove item is added after R.menu.song is inflated, in group 7 with id 15,
                // so it exists only while isPlaylist is true.
                if (isPlaylist) {
                    Popup.getMenu().add(7, 15, 0, R.string.context_menu_remove_from_playlist);
                }
                Popup.show();
                // The listener is attached after show(), which still comes before any item the
                // user can pick.
                Popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The song is looked up again by the captured position at click time, so
                        // it is whatever sits at that position when the item is chosen.
                        Song mSong = getItem(position);
                        switch (item.getItemId()) {
                            case R.id.ring:
                                MusicUtils.setRingtone(getContext(), mSong.mSongId);
                                break;
                            case R.id.playlist:
                                MusicUtils.makePlaylistMenu(getContext(), 3, item.getSubMenu(), false);
                                break;
                            case R.id.editor:
                                NavUtils.openTagEditor((Activity) getContext(), mSong.mSongId);
                                break;
                            case R.id.delete:
                                DeleteDialog.newInstance(mSong.mSongName, new long[]{mSong.mSongId}, null).show(BaseActivity.getFrag(), "DeleteDialog");
                                break;
                            case R.id.play_next:
                                MusicUtils.PlayNext(getContext(), new long[]{mSong.mSongId});
                                break;
                            case R.id.queue:
                                MusicUtils.addToQueue(getContext(), new long[]{mSong.mSongId});
                                break;
                            case R.id.lyrics:
                                NavUtils.openLyricEditor((Activity) getContext(), mSong.mSongId, mSong.mArtistName, mSong.mSongName);
                                break;
                            case R.id.more:
                                // The artist-page action only shows a toast here, since this list
                                // already belongs to one artist.
                                Toast.makeText(getContext(),"You are already on the artist page", Toast.LENGTH_LONG).show();
                                break;
                            case R.id.play:
                                MusicUtils.playAll(getContext(), new long[]{mSong.mSongId}, 0, false);
                                break;
                            case 8: // add to an existing playlist
                                // The target playlist id travels in the item's intent extra
                                // "playlist"; getLongExtra yields 0 when that extra is absent.
                                long mPlaylistId = item.getIntent().getLongExtra("playlist", 0);
                                MusicUtils.addToPlaylist(getContext(), new long[]{mSong.mSongId}, mPlaylistId);
                                break;
                            case 6: // create a new playlist
                                CreateNewPlaylist.getInstance(new long[]{mSong.mSongId}).show(BaseActivity.getFrag(), "CreatePlaylist");
                                break;
                            case 15: // remove from playlist
                                // The row is removed from the adapter and the list redrawn before
                                // the stored playlist is changed.
                                ArtistSongAdapter.this.remove(mSong);
                                ArtistSongAdapter.this.notifyDataSetChanged();
                                MusicUtils.removeFromPlaylist((Activity) getContext(), mSong.mSongId, 0);
                                break;
                        }
                        // Returns false for every item, so no click is reported as consumed.
                        return false;
                    }
                });
            }
        });

        holder.mLineOne.get().setText(song.mSongName);
        // For example, artist "A" and album "B" give "A - B" under DISPLAY_PLAYLIST_SETTING;
        // DISPLAY_ALBUM_SETTING shows mDuration as a time string built by MusicUtils.
        switch (mDisplaySetting) {
            case DISPLAY_PLAYLIST_SETTING:
                StringBuilder stringbuilder = new StringBuilder(song.mArtistName);
                stringbuilder.append(SEPARATOR_STRING);
                stringbuilder.append(song.mAlbumName);
                holder.mLineTwo.get().setText(stringbuilder.toString());

                break;
            case DISPLAY_ALBUM_SETTING:
                holder.mLineTwo.get().setText(
                        MusicUtils.makeTimeString(getContext(), song.mDuration));
                break;
            default:
                holder.mLineTwo.get().setText(song.mAlbumName);
        }


        return convertView;
    }

    /**
     * Empties the adapter through ArrayAdapter.clear(); called before each new load and on loader
     * reset.
     */
    public void unload() {
        this.clear();
    }

    /**
     * musicBundle must not be null; its "id" long selects the artist, and Bundle.getLong returns 0
     * when the key is missing.
     */
    public Loader<List<Song>> onCreateLoader(int loaderID, Bundle musicBundle) {
        return new ArtistSongLoader(getContext(), musicBundle.getLong("id"));

    }

    @Override
    public void onLoadFinished(Loader<List<Song>> loader,
                               List<Song> data) {
        // The old songs are cleared first, so an empty result empties the list and add()
        // appends to an empty list.
        unload();
        if (!data.isEmpty()) {
            for (Song song : data) {
                // Each add() changes ArrayAdapter's own list, which by default notifies the list
                // view on every change.
                add(song);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<List<Song>> loader) {
        // Empties the adapter, then asks the list to redraw with no rows.
        unload();
        notifyDataSetChanged();
    }
}
