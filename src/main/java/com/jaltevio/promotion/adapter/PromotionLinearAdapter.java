/*
 * A RecyclerView adapter over PromotionHelper's shared hot-apps array. It reads the count and each
 * row's data from that array on every call, so a new fetch appears after notifyDataSetChanged.
 * Subclasses change only the item layout, through getItemLayoutId.
 */
package com.jaltevio.promotion.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jaltevio.promotion.PromotionHelper;
import com.jaltevio.promotion.R;

/**
 * Lists the fetched hot apps, one row each.
 */
public class PromotionLinearAdapter extends RecyclerView.Adapter<PromotionViewHolder> {
    final Activity activity;

    public PromotionLinearAdapter(Activity activity) {
        this.activity = activity;
    }

    protected int getItemLayoutId() {
        return R.layout.item_promotion_linear;
    }

    @Override
    public PromotionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PromotionViewHolder(activity, LayoutInflater.from(activity).inflate(getItemLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(PromotionViewHolder holder, int position) {
        // optJSONObject gives null for a position past the end or for an entry that is not an
        // object.
        holder.bind(PromotionHelper.getHotApps().optJSONObject(position));
    }

    @Override
    public int getItemCount() {
        return PromotionHelper.getHotApps().length();
    }
}
