/*
 * Holds a process-wide flag for the one-time wallpaper hint. showHint sets the flag before showing
 * the toast, so shouldShowHint stays false from then until the process ends.
 */
package com.GarneTro.New4KWallpaper.Black.background;

import android.app.Activity;
import android.widget.Toast;

public final class ToastHelper {
    private static boolean hintShown = false;

    private ToastHelper() {
    }

    /**
     * Wallpapers go through the "Set as" chooser.
     */
    public static boolean useChooser() {
        return true;
    }

    /**
     * When no app answers the chooser, the hint shows once; after that the photo is set directly.
     */
    public static boolean shouldShowHint() {
        return !hintShown;
    }

    public static void showHint(Activity activity) {
        hintShown = true;
        Toast.makeText(activity, R.string.wallpaper_hint, Toast.LENGTH_LONG).show();
    }
}
