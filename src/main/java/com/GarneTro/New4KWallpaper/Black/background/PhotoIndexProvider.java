/*
 * Reads a saved grid position from the default shared preferences, under the same "index_position"
 * key that the viewer takes as its intent extra.
 */
package com.GarneTro.New4KWallpaper.Black.background;

import android.content.Context;
import android.preference.PreferenceManager;

public final class PhotoIndexProvider {
    private PhotoIndexProvider() {
    }

    /**
     * The grid position kept in the app's preferences, 0 when none is kept.
     */
    public static int getSavedPosition(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("index_position", 0);
    }
}
