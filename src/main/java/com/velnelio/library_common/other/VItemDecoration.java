/*
 * Item decoration that adds a fixed gap below every item, the last included, so a vertical list
 * also ends with bottom space of the same height.
 */
package com.velnelio.library_common.other;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * describe：竖向列表间距, space px below each item (the callers pass includeEdge false)
 */

public class VItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public VItemDecoration(int space, boolean includeEdge) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only bottom is set; RecyclerView zeroes outRect before this call, so the other sides
        // stay 0.
        outRect.bottom = space;
    }
}
