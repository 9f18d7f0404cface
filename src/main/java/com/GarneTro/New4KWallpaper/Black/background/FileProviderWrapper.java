/*
 * Static pass-through to FileProvider.getUriForFile, which turns a file into a content URI under
 * the given provider authority.
 */
package com.GarneTro.New4KWallpaper.Black.background;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public final class FileProviderWrapper {
    private FileProviderWrapper() {
    }

    public static Uri getUriForFile(Context context, String authority, File file) {
        return FileProvider.getUriForFile(context, authority, file);
    }
}
