/*
 * Stand-in for the ad service, which is not rebuilt here: it shows no ad and leaves the ad slot empty.
 */
package com.GarneTro.New4KWallpaper.Black.background;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdHelper {
    private AdHelper() {
    }

    public static void loadBanner(Activity activity, LinearLayout adLayout) {
    }

    public static void loadAd(Activity activity, LinearLayout adLayout, AdConfig.AdPlacements placement) {
    }
}
