/*
 * Process-wide cache of decoded photo drawables, keyed by asset path. Callers ask load first. On a
 * miss, load starts the given ThumbnailTask, which decodes the asset off the main thread and hands
 * the result back through put, so the drawable shows up through the task or on a later load.
 */
package com.GarneTro.New4KWallpaper.Black.background;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * One per app: keeps the decoded photos, up to an eighth of the app's memory.
 */
public final class BitmapCache {
    private static BitmapCache instance;

    /**
     * The budget is in kilobytes: a maxMemory of 256 MB gives 262144 KB / 8 = 32768 KB. sizeOf
     * charges each entry its bitmap's byte count in KB, so the least recently used entries are
     * dropped once that total is passed.
     */
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String asset, BitmapDrawable drawable) {
                    return drawable.getBitmap().getByteCount() / 1024;
                }
            };

    private BitmapCache() {
    }

    /**
     * The context is not kept; every caller gets the same instance.
     */
    public static synchronized BitmapCache getInstance(Context context) {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    /**
     * Returns the cached drawable of the asset, or starts the task that decodes it and returns null.
     */
    public BitmapDrawable load(String asset, ThumbnailTask task) {
        final BitmapDrawable drawable = cache.get(asset);
        if (drawable == null) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return drawable;
    }

    void put(String asset, BitmapDrawable drawable) {
        cache.put(asset, drawable);
    }
}
