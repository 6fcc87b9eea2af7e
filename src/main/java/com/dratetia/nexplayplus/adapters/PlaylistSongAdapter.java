/*
 * Shows a playlist's songs; callers fill it with add() and empty it with unload(). getView binds
 * each row with the title, a second line picked by the display setting, and an overflow popup
 * whose actions run on the song at that position through MusicUtils, NavUtils or dialogs. The
 * static args holds the playlist id that the remove action passes to
 * MusicUtils.removeFromPlaylist, so setArgs must be called with the current playlist's id before
 * rows are removed. Because args is static, every instance shares it. Setting isPlaylist adds the
 * remove item to each popup.
 */
package com.dratetia.nexplayplus.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.menu.CreateNewPlaylist;
import com.dratetia.nexplayplus.menu.DeleteDialog;
import com.dratetia.nexplayplus.model.Song;
import com.dratetia.nexplayplus.ui.MusicHolder;
import com.dratetia.nexplayplus.ui.activities.BaseActivity;
import com.dratetia.nexplayplus.utils.Lists;
import com.dratetia.nexplayplus.utils.MusicUtils;
import com.dratetia.nexplayplus.utils.NavUtils;

import java.util.List;

/**
 * The {@link android.widget.BaseAdapter} that is used to display the songs
 * of a playlist.
 *
 */
public class PlaylistSongAdapter extends ArrayAdapter<Song> {


    /**
     * The resource Id of the layout file to inflate.
     */
    private final int mLayoutId;

    /**
     * Values for the constructor's setting argument; 1 gives "artist - album", 2 a duration
     * string, and anything else, 0 included, the album name.
     */
    public static final int DISPLAY_DEFAULT_SETTING = 0, DISPLAY_PLAYLIST_SETTING = 1,
            DISPLAY_ALBUM_SETTING = 2; //display setting
    public boolean isPlaylist = false;

    /**
     * The display setting for this adapter.
     */
    private final int mDisplaySetting;

    /**
     * Static, so a single value serves all instances; only setArgs writes it and only the
     * remove-from-playlist action reads it.
     */
    public static long args = 0L;

    private final LayoutInflater mInflater;

    private static final int ITEM_VIEW_TYPE_MUSIC = 1;

    private static final int ITEM_VIEW_TYPE_HEADER = 0;

    private final String SEPARATOR_STRING = " - ";

    private static final int VIEW_TYPE_COUNT = 3;
    /**
     * The songs last loaded. getCount and getItem read ArrayAdapter's own list, which add() and
     * remove() change, so a removed row leaves the count at once.
     */
    private List<Song> mCount = Lists.newArrayList();

    /**
     * Stores aid in args and returns that same value through the assignment.
     */
    public static long setArgs(long aid) {
        return args = aid;
    }

    /**
     * Constructor of <code>PlaylistSongAdapter</code>
     *
     * @param context      The {@link android.content.Context} to use.
     * @param layoutId     The resource Id of the layout file to inflate.
     * @param setting      The display setting for this adapter.
     *
     */
    public PlaylistSongAdapter(final Context context, final int layoutId, final int setting) {
        // ArrayAdapter gets resource id 0 because getView inflates mLayoutId itself.
        super(context, 0);
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;
        mDisplaySetting = setting;
    }

    public PlaylistSongAdapter(final Context context, final int layoutId) {
        // Uses DISPLAY_DEFAULT_SETTING, so the second line shows the album name.
        this(context, layoutId, DISPLAY_DEFAULT_SETTING);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        if (count == 0) {
            count = 0;
        }
        return count;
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
     * Reuses convertView and its tagged MusicHolder when one is passed in; otherwise it inflates
     * mLayoutId and stores a new holder. The overflow listener is reset on every bind so it
     * captures this position.
     */
    public View getView(final int position, View convertView, final ViewGroup parent) {

        MusicHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(mLayoutId, parent, false);

            holder = new MusicHolder(convertView);
            // Hidden only at inflation; recycled rows keep the third line gone because nothing
            // here shows it again.
            holder.mLineThree.get().setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (MusicHolder) convertView.getTag();
        }

        final Song song = getItem(position);
        // Preferences are read on every bind, so a "holodark" change takes effect the next time a
        // row is drawn.
        SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(convertView.getContext());

        final ImageView mOverFlow = (ImageView) convertView.findViewById(R.id.overflow);
        mOverFlow.setVisibility(View.VISIBLE);

        int color = Color.BLACK;

        // Only the dark theme sets the text color, to white; on the light theme the two lines keep
        // their existing colors, and the overflow tint stays black.
        if (mPreferences.getBoolean("holodark", false)) {
            color = Color.WHITE;
            holder.mLineOne.get().setTextColor(color);
            holder.mLineTwo.get().setTextColor(color);
        }

        Drawable drawable = getContext().getResources().getDrawable(R.drawable.overflow);
        drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));

        mOverFlow.setBackground(drawable);

        mOverFlow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                PopupMenu Popup = new PopupMenu(getContext(), v);
                Popup.getMenuInflater().inflate(R.menu.song, Popup.getMenu());
                // Item 15 in group 7 is added after inflating R.menu.song, so it is offered only
                // while isPlaylist is true.
                if (isPlaylist) {
                    Popup.getMenu().add(7, 15, 0, R.string.context_menu_remove_from_playlist);
                }
                Popup.show();
                Popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The song is fetched again by the captured position when the item is
                        // picked, so it is whatever sits there at that moment.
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
                                // Casts the context to FragmentActivity, so the adapter must be
                                // built with one for this action to work.
                                NavUtils.openArtistProfile((FragmentActivity) getContext(), mSong.mArtistName);
                                break;
                            case R.id.play:
                                MusicUtils.playAll(getContext(), new long[]{mSong.mSongId}, 0, false);
                                break;
                            case 8: // add to an existing playlist
                                // The playlist id comes from the item's intent extra "playlist",
                                // or 0 when that extra is absent.
                                long mPlaylistId = item.getIntent().getLongExtra("playlist", 0);
                                MusicUtils.addToPlaylist(getContext(), new long[]{mSong.mSongId}, mPlaylistId);
                                break;
                            case 6: // create a new playlist
                                CreateNewPlaylist.getInstance(new long[]{mSong.mSongId}).show(BaseActivity.getFrag(), "CreatePlaylist");
                                break;
                            case 15: // remove from playlist
                                // The row leaves the adapter and the list redraws first; the song
                                // is then removed from the playlist whose id is in args.
                                PlaylistSongAdapter.this.remove(mSong);
                                PlaylistSongAdapter.this.notifyDataSetChanged();
                                MusicUtils.removeFromPlaylist((Activity) getContext(), mSong.mSongId, args);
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
        // DISPLAY_ALBUM_SETTING shows mDuration formatted by MusicUtils.
        switch (mDisplaySetting) {
            case DISPLAY_PLAYLIST_SETTING:
                StringBuilder stringbuilder = new StringBuilder(song.mArtistName);
                stringbuilder.append(SEPARATOR_STRING);
                stringbuilder.append(song.mAlbumName);
                holder.mLineTwo.get().setText(stringbuilder.toString());

                break;
            case DISPLAY_ALBUM_SETTING:
                holder.mLineTwo.get().setText(MusicUtils.makeTimeString(getContext(), song.mDuration));
                break;
            default:
                holder.mLineTwo.get().setText(song.mAlbumName);
        }

        return convertView;
    }

    /**
     * Empties the adapter's own list through ArrayAdapter.clear().
     */
    public void unload() {
        this.clear();
    }

    /**
     * Stores the given list itself, not a copy.
     */
    public void setCount(List<Song> data) {
        // Replaces only mCount; the rows shown and getCount come from ArrayAdapter's list, so this
        // call changes neither.
        mCount = data;
    }
}
