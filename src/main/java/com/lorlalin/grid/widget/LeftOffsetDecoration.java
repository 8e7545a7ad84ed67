/*
 * Indents every RecyclerView item by a fixed left offset in pixels and adds no space on the other
 * sides.
 */
package com.lorlalin.grid.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LeftOffsetDecoration extends RecyclerView.ItemDecoration {
    private int leftOffset;

    public LeftOffsetDecoration(int left) {
        leftOffset = left;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(leftOffset, 0, 0, 0);
    }
}
