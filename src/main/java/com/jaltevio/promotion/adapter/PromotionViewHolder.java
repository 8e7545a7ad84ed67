/*
 * Holds the row for one hot app. bind fills the name and icon from the entry's name and icon
 * fields and remembers its link. A tap anywhere on the row passes that link to
 * GooglePlayUtils.verifyPlayLink.
 */
package com.jaltevio.promotion.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.store.GooglePlayUtils;
import com.jaltevio.promotion.R;
import com.jaltevio.promotion.support.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

/**
 * Shows an app's icon and name; a tap opens its link in the store.
 */
class PromotionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final Activity activity;
    private final ImageView iconView;
    private final TextView nameText;
    private String link;

    PromotionViewHolder(Activity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        iconView = (ImageView) itemView.findViewById(R.id.img_promotion_icon);
        nameText = (TextView) itemView.findViewById(R.id.tv_promotion_name);
        // The listener is set once here; bind only updates the link that it reads.
        itemView.setOnClickListener(this);
    }

    void bind(JSONObject app) {
        nameText.setText(app.optString("name"));
        // The link must be reset on every bind because holders are recycled. A missing link
        // becomes an empty string, not null.
        link = app.optString("link");
        ImageLoader.getInstance().displayImage(app.optString("icon"), iconView,
                ImageLoaderHelper.createDisplayOptions(activity, R.drawable.img_non_app, true));
    }

    @Override
    public void onClick(View view) {
        GooglePlayUtils.verifyPlayLink(activity, link);
    }
}
