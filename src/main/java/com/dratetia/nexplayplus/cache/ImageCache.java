package com.dratetia.nexplayplus.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The artwork cache: bitmaps by key in memory (an LRU of an eighth of the heap) and as PNG files
 * in the app's cache folder, written in the background. Settings can clear both.
 */
public final class ImageCache {

    private static final String TAG = "ImageCache";

    private static final String DISK_CACHE_DIR = "ImageCache";

    private static ImageCache sInstance;

    private final Context mContext;

    private final LruCache<String, Bitmap> mMemCache;

    private final File mDiskCacheDir;

    /** Writes the disk copies one after another, off the caller's thread */
    private final ExecutorService mDiskWriter = Executors.newSingleThreadExecutor();

    private ImageCache(final Context context) {
        mContext = context;
        final int maxKb = (int)(Runtime.getRuntime().maxMemory() / 1024 / 8);
        mMemCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(final String key, final Bitmap bitmap) {
                return Math.max(1, bitmap.getByteCount() / 1024);
            }
        };
        mDiskCacheDir = new File(context.getCacheDir(), DISK_CACHE_DIR);
    }

    /**
     * @return The cache of the running application
     */
    public static final synchronized ImageCache getInstance(final Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new ImageCache(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Keeps the bitmap in memory and, in the background, on disk.
     */
    public void addBitmapToCache(final String key, final Bitmap bitmap) {
        if (key == null || bitmap == null) {
            return;
        }
        mMemCache.put(key, bitmap);
        mDiskWriter.execute(new Runnable() {
            @Override
            public void run() {
                writeToDisk(key, bitmap);
            }
        });
    }

    private void writeToDisk(final String key, final Bitmap bitmap) {
        if (!mDiskCacheDir.isDirectory() && !mDiskCacheDir.mkdirs()) {
            Log.w(TAG, "no cache folder " + mDiskCacheDir);
            return;
        }
        try {
            final OutputStream out = new FileOutputStream(fileFor(key));
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (final IOException e) {
            Log.w(TAG, "could not keep " + key + ": " + e);
        }
    }

    public Bitmap getBitmapFromMemCache(final String key) {
        return key == null ? null : mMemCache.get(key);
    }

    /**
     * Reads the disk copy and keeps it in memory again. Blocks: call it off the UI thread.
     */
    public Bitmap getBitmapFromDiskCache(final String key) {
        if (key == null) {
            return null;
        }
        flush();
        final File file = fileFor(key);
        if (!file.isFile()) {
            return null;
        }
        final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap != null) {
            mMemCache.put(key, bitmap);
        }
        return bitmap;
    }

    /**
     * @return The bitmap from memory, else from disk, else null
     */
    public Bitmap getCachedBitmap(final String key) {
        final Bitmap bitmap = getBitmapFromMemCache(key);
        return bitmap != null ? bitmap : getBitmapFromDiskCache(key);
    }

    public void removeFromCache(final String key) {
        if (key == null) {
            return;
        }
        mMemCache.remove(key);
        flush();
        fileFor(key).delete();
    }

    /**
     * Empties the memory and the disk cache.
     */
    public void clearCaches() {
        mMemCache.evictAll();
        flush();
        final File[] files = mDiskCacheDir.listFiles();
        if (files != null) {
            for (final File file : files) {
                file.delete();
            }
        }
    }

    /**
     * Waits until the disk copies asked for so far are written.
     */
    public void flush() {
        try {
            mDiskWriter.submit(new Runnable() {
                @Override
                public void run() {
                }
            }).get();
        } catch (final InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (final ExecutionException e) {
            Log.w(TAG, "flush: " + e);
        }
    }

    private File fileFor(final String key) {
        // Keys are names of albums and artists: keep them out of the path's syntax and short
        String safe = key.replaceAll("[^A-Za-z0-9]", "_");
        if (safe.length() > 64) {
            safe = safe.substring(0, 64);
        }
        return new File(mDiskCacheDir, Integer.toHexString(key.hashCode()) + "_" + safe + ".png");
    }
}
