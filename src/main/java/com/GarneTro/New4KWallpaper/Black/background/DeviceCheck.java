/*
 * Tells whether Build.MANUFACTURER, compared without regard to case, is the one manufacturer the
 * code treats as restricted.
 */
package com.GarneTro.New4KWallpaper.Black.background;

import android.os.Build;

public final class DeviceCheck {
    private DeviceCheck() {
    }

    /**
     * True on devices whose launcher takes no wallpaper from apps.
     */
    public static boolean isRestricted() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
