/*
 * Abstract ContentProvider base that keeps a separate Boolean transaction flag for each thread.
 */
package com.GarneTro.New4KWallpaper.Black.background;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {
    private final ThreadLocal<Boolean> inTransaction = new ThreadLocal<>();
}
