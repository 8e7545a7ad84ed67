/*
 * Adds spacing around RecyclerView grid items so that every column gets the same total horizontal
 * offset and neighbours share one full gap. Only the first row gets top spacing; every item gets
 * bottom spacing.
 */
package com.lorlalin.grid.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.common.dimen.DimenUtils;

import cut.grid.R;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;
    private int spanCount;
    private int spacing;

    public GridDividerDecoration(Context context, int spanCount) {
        this.spanCount = spanCount;
        divider = context.getResources().getDrawable(R.drawable.item_recycler_divider);
        spacing = DimenUtils.dp2px(20.0F);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;

        // With spacing 60 and three columns, the left/right offsets are 60/20, 40/40 and 20/60, so
        // each inner gap is 60.
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;

        if (position < spanCount) {
            outRect.top = spacing;
        }
        outRect.bottom = spacing;
    }
}
