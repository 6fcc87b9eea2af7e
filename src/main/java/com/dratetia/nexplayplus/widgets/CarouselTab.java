package com.dratetia.nexplayplus.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratetia.nexplayplus.R;
import com.dratetia.nexplayplus.cache.ImageFetcher;
import com.dratetia.nexplayplus.utils.ApolloUtils;
import com.dratetia.nexplayplus.utils.MusicUtils;

/**
 * The profile header shown in the {@link ProfileTabCarousel}: a wide header photo, a small photo,
 * a label naming the kind of profile, a title and a subtitle. An album's header plays the album
 * when tapped.
 */
public class CarouselTab extends RelativeLayout {

    ImageView headerPhoto, photo;

    TextView label, title, subTitle;

    View shadow;

    public CarouselTab(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headerPhoto = (ImageView)findViewById(R.id.carousel_header_photo);
        photo = (ImageView)findViewById(R.id.carousel_photo);
        label = (TextView)findViewById(R.id.carousel_label);
        title = (TextView)findViewById(R.id.carousel_title);
        subTitle = (TextView)findViewById(R.id.carousel_subtitle);
        shadow = findViewById(R.id.carousel_shadow);
    }

    /** An artist: the artist's image in both photos. */
    void setArtist(final Activity activity, final String artistName) {
        show(R.string.carousel_label_artist, artistName, null);
        final ImageFetcher fetcher = ApolloUtils.getImageFetcher(activity);
        fetcher.loadArtistImage(artistName, headerPhoto);
        fetcher.loadArtistImage(artistName, photo);
        setOnClickListener(null);
    }

    /** An album: its artwork in the small photo, the artist's image behind; a tap plays it. */
    void setAlbum(final Activity activity, final String albumName, final String artistName) {
        show(R.string.carousel_label_album, albumName, artistName);
        final ImageFetcher fetcher = ApolloUtils.getImageFetcher(activity);
        fetcher.loadArtistImage(artistName, headerPhoto);
        loadAlbumPhoto(activity, albumName, artistName);
        setOnClickListener(new AlbumPlayClickListener(this, activity, albumName, artistName));
    }

    /** Loads the album's artwork into the small photo. */
    void loadAlbumPhoto(final Activity activity, final String albumName, final String artistName) {
        ApolloUtils.getImageFetcher(activity).loadAlbumImage(artistName, albumName,
                MusicUtils.getIdForAlbum(activity, albumName, artistName), photo);
    }

    /** A playlist or genre: the image cached under its name, or the default artwork. */
    void setPlaylistOrGenre(final Activity activity, final String name) {
        show(0, name, null);
        final Bitmap bitmap = ApolloUtils.getImageFetcher(activity).getCachedBitmap(name);
        if (bitmap != null) {
            photo.setImageBitmap(bitmap);
            headerPhoto.setImageBitmap(bitmap);
        } else {
            photo.setImageResource(R.drawable.default_artwork);
            headerPhoto.setImageResource(R.drawable.default_artwork);
        }
        setOnClickListener(null);
    }

    private void show(final int labelId, final String titleText, final String subTitleText) {
        label.setText(labelId != 0 ? getResources().getString(labelId) : null);
        title.setText(titleText);
        subTitle.setText(subTitleText);
        subTitle.setVisibility(subTitleText != null ? VISIBLE : GONE);
    }
}
