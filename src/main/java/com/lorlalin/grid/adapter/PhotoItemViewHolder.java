/*
 * Holder for one photo thumbnail. The image view is found once. bind looks up the item in the
 * adapter's current group, starts an async load of its URI with a placeholder, and attaches a new
 * PhotoItemClickListener for that position.
 */
package com.lorlalin.grid.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.jaltevio.promotion.support.ImageLoaderHelper;
import com.lorlalin.grid.entity.PhotoItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import cut.grid.R;

class PhotoItemViewHolder extends RecyclerView.ViewHolder {
  final PhotoItemAdapter adapter;
  View itemView;

  ImageView imageView;

  public PhotoItemViewHolder(final PhotoItemAdapter adapter,final View itemView) {
    super(itemView);
    this.adapter = adapter;
    this.itemView = itemView;

    imageView = (ImageView)this.itemView.findViewById(R.id.img_photo_item);

  }

  public void bind(final int position) {
    // This needs adapter.photoGroup to be set; with no group, getItemCount returns 0 and bind is
    // never reached.
    PhotoItem item = adapter.photoGroup.getItems().get(position);


    ImageLoader.getInstance().displayImage(item.getUri(), imageView,
      ImageLoaderHelper.createDisplayOptions(adapter.context, R.drawable.img_non_app, true));

    itemView.setOnClickListener(new PhotoItemClickListener(this, position));
  }
}
