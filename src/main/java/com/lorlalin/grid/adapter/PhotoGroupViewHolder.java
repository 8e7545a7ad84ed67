/*
 * Row holder for one photo group. It finds its cover image and two text views once, and bind fills
 * them from PhotoLoader.groups. The cover is loaded asynchronously by the Universal Image Loader
 * singleton with a placeholder drawable. Each bind attaches a new PhotoGroupClickListener in place
 * of the previous one.
 */
package com.lorlalin.grid.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltevio.promotion.support.ImageLoaderHelper;
import com.lorlalin.grid.entity.PhotoGroup;
import com.lorlalin.grid.task.PhotoLoader;
import com.nostra13.universalimageloader.core.ImageLoader;

import cut.grid.R;

class PhotoGroupViewHolder extends RecyclerView.ViewHolder {
  final PhotoGroupAdapter adapter;
  View itemView;

  private ImageView imageView;
  private TextView nameText;
  private TextView countText;

  public PhotoGroupViewHolder(final PhotoGroupAdapter adapter, final View itemView) {
    super(itemView);
    this.adapter = adapter;
    this.itemView = itemView;

    imageView = (ImageView)this.itemView.findViewById(R.id.img_photo_group);
    nameText = (TextView)this.itemView.findViewById(R.id.tv_photo_group_name);
    countText = (TextView)this.itemView.findViewById(R.id.tv_photo_group_item_count);
  }

  public void bind(final int position) {
    PhotoGroup item = PhotoLoader.groups.get(position);

    ImageLoader.getInstance().displayImage(item.getCoverUri(), imageView,
      ImageLoaderHelper.createDisplayOptions(adapter.context, R.drawable.img_non_app, true));
    nameText.setText(item.getName());
    // The count is turned into a string by concatenation, because passing the int straight to
    // setText would be read as a string resource id.
    countText.setText(item.getItemCount() + "");

    // The position is captured now, so a tap reports the position from the last bind.
    itemView.setOnClickListener(new PhotoGroupClickListener(this, position));
  }
}
