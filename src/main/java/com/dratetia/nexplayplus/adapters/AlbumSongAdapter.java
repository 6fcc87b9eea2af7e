/*
 * Lists songs in rows and also acts as the loader callbacks that fill them. onCreateLoader builds
 * an AlbumSongLoader from the bundle's "id", onLoadFinished replaces the rows with its result, and
 * onLoaderReset empties them. getView reuses a MusicHolder kept in each row's tag. It colours the
 * row from the "holodark" preference, read once at construction, and fills the second text line
 * according to the display setting given to the constructor. Each row's overflow icon opens a
 * popup whose items pass the song's id to MusicUtils, NavUtils or a dialog. The isPlaylist flag
 * adds one more item, which removes the song both from this list and from a playlist.
 */
package com.dratetia.nexplayplus.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.loaders.AlbumSongLoader;
import com.dratetia.nexplayplus.menu.CreateNewPlaylist;
import com.dratetia.nexplayplus.menu.DeleteDialog;
import com.dratetia.nexplayplus.model.Song;
import com.dratetia.nexplayplus.ui.MusicHolder;
import com.dratetia.nexplayplus.ui.activities.BaseActivity;
import com.dratetia.nexplayplus.utils.MusicUtils;
import com.dratetia.nexplayplus.utils.NavUtils;

import java.util.List;

/**
 * Items live in ArrayAdapter's own list, so add, remove and clear change the rows and, by default,
 * notify observers.
 */
public class AlbumSongAdapter extends ArrayAdapter<Song> implements LoaderManager.LoaderCallbacks<List<Song>> {

    /**
     * These settings choose the second text line in getView: the playlist setting shows artist and
     * album, the album setting shows the duration, and the default shows the album name.
     */
    public static final int DISPLAY_PLAYLIST_SETTING = 1;
    public static final int DISPLAY_ALBUM_SETTING = 2;
    public static final int DISPLAY_DEFAULT_SETTING = 0;

    /**
     * getItemViewType returns this for every row, which stays inside the range 0 to
     * VIEW_TYPE_COUNT minus one that list views require.
     */
    private static final int ITEM_VIEW_TYPE_MUSIC = 1;
    private static final int VIEW_TYPE_COUNT = 3;
    private final int mLayoutId;
    private final LayoutInflater mInflater;
    /**
     * When true, each popup gains an extra item with id 15, handled below by removing the song
     * from the list and from a playlist.
     */
    public boolean isPlaylist = false;
    private final String SEPARATOR_STRING = " - ";
    private int mDisplaySetting;
    /**
     * Read once in the constructor, so a later change to the preference only shows in a newly
     * built adapter.
     */
    private boolean isDark;
    private Resources mResources;
    private Context mContext;
    private SharedPreferences mPreferences;
    public final static long args = 0;

    /**
     * The resource id passed to super is 0 because getView is overridden and inflates mLayoutId
     * itself.
     */
    public AlbumSongAdapter(final Context context, final int layoutId, int settings) {
        super(context, 0);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;
        mDisplaySetting = settings;
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        if (mPreferences.getBoolean("holodark", false)){
            isDark = true;
        }
        mResources = context.getResources();
    }

    public AlbumSongAdapter(final Context context, final int layoutId) {
        this(context, layoutId, DISPLAY_DEFAULT_SETTING);
    }


    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final MusicHolder holder;
        // A new row gets its holder cached as the view tag and its third line hidden once; a
        // recycled row reuses both.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(mLayoutId,
                    parent, false);
            holder = new MusicHolder(convertView);
            holder.mLineThree.get().setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (MusicHolder) convertView.getTag();
        }
        final Song song = getItem(position);

        View wall = convertView.findViewById(R.id.background);
        // Text colours change only in the dark branch; since isDark is fixed per adapter, a
        // recycled row never carries dark colours into a light list.
        if (isDark){
            wall.setBackgroundColor(mResources.getColor(R.color.blackish));
            holder.mLineOne.get().setTextColor(mResources.getColor(R.color.text_light));
            holder.mLineTwo.get().setTextColor(mResources.getColor(R.color.text_light));
        }else {
            wall.setBackgroundColor(Color.WHITE);
        }
        ImageView mOverFlow = (ImageView) convertView.findViewById(R.id.overflow);
        // The listener is replaced on every bind so that it captures this row's current position.
        mOverFlow.setVisibility(View.VISIBLE);
        mOverFlow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu Popup = new PopupMenu(getContext(), v);
                Popup.getMenuInflater().inflate(R.menu.song, Popup.getMenu());

                if (isPlaylist){
                    // Group 7 and id 15 here must match case 15 in the click handler below.
                    Popup.getMenu().add(7, 15, Menu.NONE, R.string.context_menu_remove_from_playlist);
                }
                Popup.show();
                Popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The song is looked up by position when the item is clicked, not at bind
                        // time, so it is whatever sits at that index at that moment.
                        Song mSong = getItem(position);
                        switch (item.getItemId()) {
                            case R.id.play:
                                // A one-element id array starting at index 0 plays just this song.
                                MusicUtils.playAll(getContext() , new long[]{mSong.mSongId}, 0, false);
                                break;
                            case R.id.delete:
                                DeleteDialog.newInstance(mSong.mSongName, new long[]{mSong.mSongId},
                                        null).show(BaseActivity.getFrag(), "DeleteDialog");
                                break;
                            case R.id.queue:
                                MusicUtils.addToQueue(getContext(), new long[]{mSong.mSongId});
                                break;
                            case R.id.more:
                                NavUtils.openArtistProfile((FragmentActivity) getContext(), mSong.mArtistName);
                                break;
                            case R.id.editor:
                                NavUtils.openTagEditor((Activity) getContext(), mSong.mSongId);
                                break;
                            case R.id.play_next:
                                MusicUtils.PlayNext(getContext(), new long[]{mSong.mSongId});
                                break;
                            case R.id.playlist:
                                MusicUtils.makePlaylistMenu(getContext(), 3, item.getSubMenu(), false);
                                break;
                            // Items with id 8 carry their target playlist as a "playlist" long
                            // extra on their intent; a missing extra yields 0.
                            case 8:
                                long playlist_id = item.getIntent().getLongExtra("playlist", 0);
                                MusicUtils.addToPlaylist(getContext(), new long[]{mSong.mSongId}, playlist_id);
                                break;
                            case 6: //new playlist
                                CreateNewPlaylist.getInstance(new long[]{mSong.mSongId}).show(BaseActivity.getFrag(), "CreatePlaylist");
                                break;
                            case R.id.ring:
                                MusicUtils.setRingtone(getContext(), mSong.mSongId);
                                break;
                            case R.id.lyrics:
                                NavUtils.openLyricEditor((Activity) getContext(), mSong.mSongId, mSong.mArtistName, mSong.mSongName);
                                break;
                            // The row is dropped and redrawn locally before the stored playlist is
                            // updated.
                            case 15:
                                remove(mSong);
                                notifyDataSetChanged();
                                MusicUtils.removeFromPlaylist((Activity) getContext(), mSong.mSongId, 0);
                                break;
                        }
                        // Returning false reports the click to the popup as unhandled.
                        return false;
                    }
                });
            }
        });

            holder.mLineOne.get().setText(song.mSongName);
            // For example, artist "X" and album "Y" give "X - Y" under the playlist setting, and
            // just "Y" under the default or any unknown setting.
            switch (mDisplaySetting) {
                case DISPLAY_PLAYLIST_SETTING:
                    final StringBuilder recentStringBuilder = new StringBuilder(song.mArtistName);
                    recentStringBuilder.append(SEPARATOR_STRING)
                            .append(song.mAlbumName);
                    holder.mLineTwo.get().setText(recentStringBuilder.toString());
                    break;
                case DISPLAY_ALBUM_SETTING:
                    holder.mLineTwo.get().setText(MusicUtils.makeTimeString(getContext(), song.mDuration));
                    break;
                case DISPLAY_DEFAULT_SETTING:
                default:
                    holder.mLineTwo.get().setText(song.mAlbumName);
                    break;
        }
        return convertView;
    }

    public static long setArgs(long aids){
        return 0L;
    }
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Ids are the row positions themselves, not song ids.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_VIEW_TYPE_MUSIC;
    }

    /**
     * Clears the rows; ArrayAdapter notifies observers itself while notify-on-change is left at
     * its default.
     */
    public void unload() {
        clear();
    }

    @Override
    public Loader<List<Song>> onCreateLoader(int i, Bundle bundle) {
        // The bundle must be non-null; a missing "id" gives Bundle's default of 0.
        return new AlbumSongLoader(getContext(), bundle.getLong("id"));
    }

    @Override
    public void onLoadFinished(Loader<List<Song>> loader, List<Song> list) {
        // The old items are cleared (which redraws the emptied list) before the songs are added.
        unload();
        // Under the default notify-on-change, each add also notifies observers, once per song; a
        // null list throws here.
        for (final Song song : list){
            add(song);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<Song>> loader) {
        // The rows are emptied because the loader's data must not be used after a reset.
        unload();
        notifyDataSetChanged();
    }
}
