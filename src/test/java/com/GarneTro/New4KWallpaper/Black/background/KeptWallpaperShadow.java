/*
 * Test shadow for WallpaperManager that records wallpapers rather than applying them. Each
 * setStream call decodes the incoming stream into the wallpaper field, replacing the previous one,
 * so a test can check whether a wallpaper was set and what it was.
 */
package com.GarneTro.New4KWallpaper.Black.background;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.InputStream;

/**
 * Robolectric 4.18.1's own WallpaperManager shadow names android.app.wallpaper.WallpaperDescription,
 * which SDK 35 lacks, so WallpaperManager cannot load under it. This shadow takes its place and
 * keeps the wallpaper that setStream receives.
 */
@Implements(WallpaperManager.class)
public class KeptWallpaperShadow {
    /**
     * Null until the first setStream call; tests read it through Shadow.extract.
     */
    Bitmap wallpaper;

    @Implementation
    protected int setStream(InputStream bitmapData, Rect visibleCropHint, boolean allowBackup, int which) {
        wallpaper = BitmapFactory.decodeStream(bitmapData);
        return 1;
    }
}
