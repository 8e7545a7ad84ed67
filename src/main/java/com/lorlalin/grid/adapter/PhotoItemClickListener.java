/*
 * Click handler for one photo row. When tapped, it looks up the file path of the item at its
 * captured position in the adapter's current group and passes it to the listener, if one is set.
 */
package com.lorlalin.grid.adapter;

import android.view.View;

class PhotoItemClickListener implements View.OnClickListener {
  final PhotoItemViewHolder holder;
  final int position;

  PhotoItemClickListener(PhotoItemViewHolder holder, int position) {
    this.holder = holder;
    this.position = position;
  }

  @Override
  public void onClick(View view) {
    if (holder.adapter.listener != null) {
      holder.adapter.listener.onPhotoItemClick(holder.itemView,
        holder.adapter.photoGroup.getItems().get(position).getFilePath(), position);
    }
  }
}
