/*
 * Binds a list of Album records into RecyclerView cards and, as loader callbacks, swaps that list
 * when an ArtistAlbumLoader keyed by the bundle's "id" delivers or resets. Each position gets one
 * of three view types, so that when its view is created the first card gains a left margin and the
 * last card a right margin. Binding sets the title, the year, a tinted overflow icon and the cover
 * art, chosen by the "paletteUI" and "holodark" preferences. It then installs a click listener
 * that opens the album's page, plus an overflow popup that acts on the album's song ids.
 */
package com.dratetia.nexplayplus.adapters;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.cache.ImageFetcher;
import com.dratetia.nexplayplus.loaders.ArtistAlbumLoader;
import com.dratetia.nexplayplus.menu.CreateNewPlaylist;
import com.dratetia.nexplayplus.menu.DeleteDialog;
import com.dratetia.nexplayplus.model.Album;
import com.dratetia.nexplayplus.ui.activities.BaseActivity;
import com.dratetia.nexplayplus.utils.ApolloUtils;
import com.dratetia.nexplayplus.utils.MusicUtils;
import com.dratetia.nexplayplus.utils.NavUtils;

import java.util.Collections;
import java.util.List;

/**
 * An adapter for the albums of an artist.
 */
public class ArtistAlbumRecycleAdapter extends RecyclerView.Adapter<ArtistAlbumRecycleAdapter.ViewHolder>
                                        implements LoaderManager.LoaderCallbacks<List<Album>> {

    /**
     * The activity to use.
     */
        private final Activity mActivity;

    /**
     * Used to load and fetch images.
     */
    private final ImageFetcher mImageFetcher;

    /**
     * Preferences are read on every bind, so a theme change reaches each card when it is rebound.
     */
    private final SharedPreferences mPreferences;

    private final LayoutInflater mInflater;

    /**
     * Starts as an empty list so getItemCount is 0 before the first load; after that, the loader's
     * list is stored as is, not copied.
     */
    private List<Album> mAlbums = Collections.emptyList();
    /**
     * Set once from the SDK level; it gates setTransitionName and the transition-aware navigation,
     * both Lollipop APIs.
     */
    private boolean isLollipop;
    /**
     * Pixel padding used as the outer margin of the first and last cards.
     */
    private int mListMargin;

    /**
     * Holds the four child views found once per inflated card, so binding avoids repeated lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView secondTitle;
        public ImageView art;
        public ImageView overflow;

        public ViewHolder(View v) {
            super(v);
            art = (ImageView)v.findViewById(R.id.image);
            title = (TextView)v.findViewById(R.id.line_one);
            secondTitle = (TextView)v.findViewById(R.id.line_two);
            overflow = (ImageView)v.findViewById(R.id.overflow);
        }

    }

    /**
     * Three view types keep first, middle and last cards in separate recycling pools, so a margin
     * set at creation stays with the right position.
     */
    private static final int TYPE_FIRST = 1;
    private static final int TYPE_MIDDLE = 2;
    private static final int TYPE_LAST = 3;

    public ArtistAlbumRecycleAdapter(Activity activity) {
        mActivity = activity;
        mImageFetcher = ApolloUtils.getImageFetcher(activity);
        mInflater = LayoutInflater.from(activity);
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
        mListMargin = activity.getResources().getDimensionPixelSize(R.dimen.list_preferred_item_padding);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            isLollipop = true;
        }else {
            isLollipop = false;
        }

    }

    /**
     * With four albums, position 0 is first, 3 is last, and 1 and 2 are middle; with one album,
     * position 0 is checked first, so it gets only the left margin.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_FIRST;
        } else if (position == (getItemCount() - 1)) {
            return TYPE_LAST;
        } else {
            return TYPE_MIDDLE;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.grid_detail_page, parent, false);

        // The cast assumes the parent supplies margin layout params; middle cards keep the
        // layout's own margins.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        if (viewType == TYPE_FIRST) {
            params.leftMargin = mListMargin;
        } else if (viewType == TYPE_LAST) {
            params.rightMargin = mListMargin;
        }

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Album album = mAlbums.get(position);
        holder.title.setText(album.mAlbumName);
        holder.secondTitle.setText(album.mYear);
        // The icon is white only under the dark theme with palette mode off; otherwise it stays
        // black.
        int color = Color.BLACK;
        if (mPreferences.getBoolean("holodark", false) && !mPreferences.getBoolean("paletteUI", false)){
            color = Color.WHITE;
        }
        // The drawable is fetched and tinted on each bind, so its colour follows the current
        // preferences.
        Drawable overflow = mActivity.getResources().getDrawable(R.drawable.overflow);
        overflow.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        holder.overflow.setBackground(overflow);
        // In palette mode the fetcher also receives the card's root view, not only the image view.
        if (mPreferences.getBoolean("paletteUI", false)) {
            mImageFetcher.loadAlbumImagePalette(album.mArtistName, album.mAlbumName, album.mAlbumId, holder.art, holder.itemView);
        }else {
            mImageFetcher.loadAlbumImage(album.mArtistName, album.mAlbumName, album.mAlbumId, holder.art);
        }
        if (isLollipop) {
            // The position keeps the name unique per card; artist "A" and album "B" at position 2
            // give "AB2fromdetail".
            holder.art.setTransitionName(album.mArtistName + album.mAlbumName + position + "fromdetail");
        }
        // Both listeners are reset on each bind so they capture the album now bound to this
        // holder.
        addAction(holder.itemView, album);
        menuListener(holder.overflow, album);
    }

    private void menuListener(ImageView overflow, final Album album){
        overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu Popup = new PopupMenu(mActivity, v);
                Popup.getMenuInflater().inflate(R.menu.popup_artist_album, Popup.getMenu());
                Popup.show();
                Popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        final Album mAlbum = album;
                        // The album's song ids are queried on every menu click, before the chosen
                        // item is checked.
                        long mAlbumList[] = MusicUtils.getSongListForAlbum(mActivity, mAlbum.mAlbumId);
                        switch (item.getItemId()) {
                            case R.id.play:
                                MusicUtils.playAll(mActivity, mAlbumList, 0, false);
                                break;
                            case R.id.delete:
                                DeleteDialog.newInstance(mAlbum.mAlbumName, mAlbumList,
                                        null).show(BaseActivity.getFrag(), "DeleteDialog");
                                break;
                            case R.id.queue:
                                MusicUtils.addToQueue(mActivity, mAlbumList);
                                break;
                            case R.id.play_next:
                                MusicUtils.PlayNext(mActivity, mAlbumList);
                                break;
                            case R.id.playlist:
                                // Fills this item's submenu; its entries then reach this handler
                                // under their own ids.
                                MusicUtils.makePlaylistMenu(mActivity, 3, item.getSubMenu(), false);
                                break;
                            // A "playlist" long extra on the item's intent names the target
                            // playlist; a missing extra gives 0.
                            case 8:
                                long id = item.getIntent().getLongExtra("playlist", 0);
                                MusicUtils.addToPlaylist(mActivity, mAlbumList, id);
                                break;
                            case 6: //new playlist
                                CreateNewPlaylist.getInstance(mAlbumList).show(BaseActivity.getFrag(), "CreatePlaylist");
                                break;
                        }
                        // Returning false leaves the click unconsumed for the popup.
                        return false;
                    }
                });
            }
        });
    }

    private void addAction(View view, final Album album){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is the clicked card, so its own image view is passed as the shared element.
                if (isLollipop){
                    ImageView mAlbumArt = (ImageView) v.findViewById(R.id.image);
                    NavUtils.openAlbumProfileLollipop((FragmentActivity) mActivity, album.mAlbumName, album.mArtistName, album.mAlbumId, mAlbumArt);
                }else {
                    NavUtils.openAlbumProfile((FragmentActivity) mActivity, album.mAlbumName, album.mArtistName, album.mAlbumId);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mAlbums.size();
    }

    /**
     * Throws IndexOutOfBoundsException for positions outside the current list.
     */
    public Album getItem(int position){
        return mAlbums.get(position);
    }

    @Override
    public Loader<List<Album>> onCreateLoader(int i, Bundle bundle) {
        // The bundle must be non-null; a missing "id" reads as 0.
        return new ArtistAlbumLoader(mActivity, bundle.getLong("id"));
    }

    @Override
    public void onLoadFinished(Loader<List<Album>> loader, List<Album> list) {
        // An empty result empties the strip too.
        mAlbums = list;
        // A full change notification is used because the whole list is replaced at once.
        notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<List<Album>> loader) {
        // Drops the loader's list, which must not be used after a reset, then flushes the image
        // fetcher.
        mAlbums = Collections.emptyList();
        notifyDataSetChanged();
        mImageFetcher.flush();
    }


}
