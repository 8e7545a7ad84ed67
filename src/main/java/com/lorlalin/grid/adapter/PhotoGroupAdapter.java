/*
 * RecyclerView adapter that lists the photo groups in the shared PhotoLoader.groups list. It keeps
 * no copy, so the count and each bound row reflect that list at bind time. Holder creation and
 * binding go through the typed createHolder and bindHolder. Clicks reach the listener set by
 * setOnPhotoGroupClickListener through PhotoGroupClickListener.
 */
package com.lorlalin.grid.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lorlalin.grid.task.PhotoLoader;

import cut.grid.R;

public class PhotoGroupAdapter extends RecyclerView.Adapter {
  Context context;

  public PhotoGroupAdapter(Context context){
    this.context = context;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  public PhotoGroupViewHolder createHolder(ViewGroup parent, int viewType){
    return new PhotoGroupViewHolder(this, LayoutInflater.from(context).inflate(R.layout
      .item_photo_group, parent, false));
  }

  /**
   * PhotoGroupClickListener reads this at click time; while it is null, taps are ignored.
   */
  OnPhotoGroupClickListener listener;

  public void setOnPhotoGroupClickListener(OnPhotoGroupClickListener listener){
    this.listener = listener;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindHolder((PhotoGroupViewHolder) holder, position);
  }

  public void bindHolder(PhotoGroupViewHolder holder, int position){
    holder.bind(position);

  }

  @Override
  public int getItemCount() {
    // Because the list is shared and not copied, any change to PhotoLoader.groups is shown only
    // after this adapter is notified.
    return PhotoLoader.groups.size();
  }
}
