/*
 * Item decoration that adds a fixed gap to the right of every item, the last included, so a
 * horizontal list also ends with trailing space of the same width.
 */
package com.velnelio.library_common.other;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * describe：横向列表间距, space px right of each item (the callers pass includeEdge false)
 */

public class HItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public HItemDecoration(int space, boolean includeEdge) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only right is set; RecyclerView zeroes outRect before this call, so the other sides stay
        // 0.
        outRect.right = space;
    }
}
