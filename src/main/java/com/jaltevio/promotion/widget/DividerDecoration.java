/*
 * A subclass of the support library's DividerItemDecoration with no added behaviour; orientation
 * is VERTICAL or HORIZONTAL, as for the base class.
 */
package com.jaltevio.promotion.widget;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * The hot-apps list divider: RecyclerView's own, drawn with the drawable given to setDrawable.
 */
public class DividerDecoration extends DividerItemDecoration {

    public DividerDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
