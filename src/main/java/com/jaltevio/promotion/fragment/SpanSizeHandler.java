/*
 * A span lookup for the three-column hot-apps grid that widens the last cell so that no row ends
 * with a gap.
 */
package com.jaltevio.promotion.fragment;

import android.support.v7.widget.GridLayoutManager;

/**
 * An app takes one of the three spans, and the last app fills what its row has left, so 7 apps
 * give rows of 1, 1, 1 / 1, 1, 1 / 3.
 */
class SpanSizeHandler extends GridLayoutManager.SpanSizeLookup {
    final PromotionHotAppsFragment fragment;

    SpanSizeHandler(PromotionHotAppsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        int count = fragment.gridAdapter.getItemCount();
        if (position == count - 1) {
            // A last app at position 3 takes 3 - 0 = 3 spans; one at position 4 takes 3 - 1 = 2.
            return 3 - position % 3;
        }
        return 1;
    }
}
