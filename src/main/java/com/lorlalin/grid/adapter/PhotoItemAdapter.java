/*
 * RecyclerView adapter for the photos of the one group chosen with setPhotoGroup; until a group is
 * set it reports zero items. Holders and click handlers read adapter.photoGroup directly, so the
 * group must stay set while rows are shown. setPhotoGroup sends no notify call, so the caller has
 * to refresh the list itself.
 */
package com.lorlalin.grid.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lorlalin.grid.entity.PhotoGroup;

import cut.grid.R;

public class PhotoItemAdapter extends RecyclerView.Adapter {
  Context context;

  public PhotoItemAdapter(Context context){
    this.context = context;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  public PhotoItemViewHolder createHolder(ViewGroup parent, int viewType){
    return new PhotoItemViewHolder(this, LayoutInflater.from(context).inflate(R.layout
      .item_photo_item, parent, false));
  }

  /**
   * PhotoItemClickListener checks this when tapped; while it is null, taps are ignored.
   */
  OnPhotoItemClickListener listener;

  public void setOnPhotoItemClickListener(OnPhotoItemClickListener listener){
    this.listener = listener;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindHolder((PhotoItemViewHolder) holder, position);
  }

  public void bindHolder(PhotoItemViewHolder holder, int position){
    holder.bind(position);
  }

  PhotoGroup photoGroup;
  public void setPhotoGroup(PhotoGroup photoGroup){
    this.photoGroup = photoGroup;
  }

  @Override
  public int getItemCount() {
    // A null group reports 0, so no holder is bound and nothing reads the missing group.
    return photoGroup == null ? 0 :photoGroup.getItemCount();
  }
}
