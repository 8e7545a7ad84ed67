/*
 * Reuses the linear adapter's data and binding and swaps only the item layout, to the grid cell.
 */
package com.jaltevio.promotion.adapter;

import android.app.Activity;

import com.jaltevio.promotion.R;

/**
 * The same apps as grid cells.
 */
public class PromotionGridAdapter extends PromotionLinearAdapter {

    public PromotionGridAdapter(Activity activity) {
        super(activity);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_promotion_grid;
    }
}
