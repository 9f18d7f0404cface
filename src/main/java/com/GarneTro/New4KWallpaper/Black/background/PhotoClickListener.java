/*
 * Callback that receives the position of the photo the user tapped.
 */
package com.GarneTro.New4KWallpaper.Black.background;

public interface PhotoClickListener {
    void onPhotoClick(int index);
}
