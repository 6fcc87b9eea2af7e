/*
 * Checks that album art loaded through the image fetcher comes from the content resolver on the
 * first request, is served from the cache on a second request even after the source has changed,
 * and is fetched again once the caches are cleared. A helper registers a one-colour PNG as the
 * resolver's answer for the art URI, and another reads the top-left pixel of what an ImageView
 * shows, so each stage is checked by comparing colours. The AsyncTask executor is set to run tasks
 * inline, so only the main looper has to be idled before a result reaches its view.
 */
package com.dratetia.nexplayplus.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentUris;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.dratetia.nexplayplus.utils.ApolloUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageFetcherTest {

    /**
     * The art URI for album id 7, the same id later passed to loadAlbumImage; the resolver shadow
     * answers reads of this URI only.
     */
    private static final Uri ART = ContentUris.withAppendedId(
            Uri.parse("content://media/external/audio/albumart"), 7);

    private final Application app = RuntimeEnvironment.getApplication();

    /** The MediaStore answers the album's art URI with a PNG of one colour */
    private void albumArtIs(final int color) {
        // An 8 by 8 bitmap filled with one colour keeps the check independent of which pixel is
        // read.
        final Bitmap art = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        art.eraseColor(color);
        final ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the pixel decoded at (0,0) equals the colour exactly.
        art.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The supplier builds a fresh stream from the bytes on every read, so each fetch starts at
        // the first byte; registering again for the same URI changes the answer, which the blue
        // stage below relies on.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(ART,
                () -> new ByteArrayInputStream(png.toByteArray()));
    }

    /**
     * The cast expects a BitmapDrawable; a view with no drawable or another drawable type throws
     * here, which fails the test.
     */
    private static int shown(final ImageView view) {
        return ((BitmapDrawable)view.getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void albumArtComesFromTheMediaStoreThenFromTheCacheUntilItIsCleared() {
        // AsyncTask work now runs on the calling thread, so the fetch has finished before
        // loadAlbumImage returns and only work posted to the main thread is left.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        final ImageFetcher fetcher = ApolloUtils.getImageFetcher(app);
        albumArtIs(Color.RED);

        final ImageView first = new ImageView(app);
        fetcher.loadAlbumImage("Harbour", "Low Water", 7, first);
        // Delivers the result posted to the main thread into the ImageView.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.RED, shown(first));

        // The art changed in the MediaStore, but the cached art is shown at once
        albumArtIs(Color.BLUE);
        final ImageView second = new ImageView(app);
        fetcher.loadAlbumImage("Harbour", "Low Water", 7, second);
        // There is no idle before this check, so the red must already be in the view, taken from
        // the cache rather than from a new read of the now blue art.
        assertEquals(Color.RED, shown(second));

        // Settings' clear cache empties memory and disk: the art is fetched anew
        ImageCache.getInstance(app).clearCaches();
        // getCachedArtwork takes the two names in the opposite order to loadAlbumImage; null shows
        // the cleared cache no longer returns the art.
        assertNull(fetcher.getCachedArtwork("Low Water", "Harbour"));
        final ImageView third = new ImageView(app);
        fetcher.loadAlbumImage("Harbour", "Low Water", 7, third);
        shadowOf(Looper.getMainLooper()).idle();
        // Blue can only come from a new read of the resolver, since the cache held red.
        assertEquals(Color.BLUE, shown(third));
    }
}
