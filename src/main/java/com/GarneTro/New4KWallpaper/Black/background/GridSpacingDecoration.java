/*
 * Pads every grid cell evenly with half of a dp spacing, converted to pixels once.
 */
package com.GarneTro.New4KWallpaper.Black.background;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Puts the given spacing between grid items: half of it on each side of every item.
 */
public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    /**
     * The cast truncates: 5 dp at density 1.5 is 7.5 px, whose half becomes 3 px.
     */
    public GridSpacingDecoration(Context context, float dp) {
        halfSpacing = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Two neighbours each give half, so the gap between cells is the full spacing, while the
        // outer edges get only half.
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
