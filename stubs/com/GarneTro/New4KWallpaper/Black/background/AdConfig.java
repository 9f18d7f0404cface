/*
 * Stand-in for the ad service's settings, which are not rebuilt here: it names the ad placements only.
 */
package com.GarneTro.New4KWallpaper.Black.background;

public final class AdConfig {
    private AdConfig() {
    }

    public enum AdPlacements {
        CONTENT
    }
}
