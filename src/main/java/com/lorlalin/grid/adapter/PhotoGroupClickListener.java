/*
 * Click handler created on each bind with a fixed position. When tapped, it looks the group up in
 * PhotoLoader.groups, and does nothing if the adapter has no listener.
 */
package com.lorlalin.grid.adapter;

import android.view.View;

import com.lorlalin.grid.task.PhotoLoader;

class PhotoGroupClickListener implements View.OnClickListener {
  final PhotoGroupViewHolder holder;
  final int position;

  PhotoGroupClickListener(PhotoGroupViewHolder holder, int position) {
    this.holder = holder;
    this.position = position;
  }

  @Override
  public void onClick(View view) {
    if (holder.adapter.listener != null) {
      holder.adapter.listener.onPhotoGroupClick(holder.itemView,
        PhotoLoader.groups.get(position), position);
    }
  }
}
