/*
 * AsyncTask that decodes one asset into a BitmapDrawable on a worker thread. Back on the main
 * thread, it stores the result in BitmapCache and paints the view if that view still exists and is
 * still tagged with the same asset. The constructor takes the resources and the cache up front, so
 * doInBackground never touches the view.
 */
package com.GarneTro.New4KWallpaper.Black.background;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes a photo asset off the main thread, caches it and shows it on the view that still waits for it.
 */
public final class ThumbnailTask extends AsyncTask<Void, Void, BitmapDrawable> {
    /**
     * Weak, so a pending decode does not keep the view of a closed page alive.
     */
    private final WeakReference<ImageView> viewRef;
    private final Resources resources;
    private final BitmapCache bitmapCache;
    private final String asset;

    public ThumbnailTask(ImageView view, String asset) {
        viewRef = new WeakReference<>(view);
        resources = view.getResources();
        bitmapCache = BitmapCache.getInstance(view.getContext());
        this.asset = asset;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try (InputStream inputStream = resources.getAssets().open(asset)) {
            final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            // A missing asset (IOException) and an undecodable stream both give null.
            // onPostExecute skips that case, so nothing is cached and the view keeps its previous
            // image.
            return bitmap != null ? new BitmapDrawable(resources, bitmap) : null;
        } catch (IOException ex) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable != null) {
            // Cached even when the view is gone, so the next load of this asset is a hit.
            bitmapCache.put(asset, drawable);
            final ImageView view = viewRef.get();
            // A recycled view may wait for another asset by now.
            if (view != null && asset.equals(view.getTag())) {
                view.setImageDrawable(drawable);
            }
        }
    }
}
