/*
 * Grid adapter over all crop tiles that tracks which tile is next to share. currentIndex starts at
 * the last tile, and moveToPrevious steps it toward 0, redrawing the old and new positions so
 * ShareViewHolder recolors them. hasRemaining turns false once the index drops below 0.
 */
package com.lorlalin.grid.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lorlalin.grid.task.OutputFiles;

import cut.grid.R;

public class ShareAdapter extends RecyclerView.Adapter {
  private Context context;
  /**
   * Computed once, when the adapter is created, from OutputFiles.rows and columns; later changes
   * to those do not reach it.
   */
  int totalCount = OutputFiles.rows * OutputFiles.columns;
  /**
   * With 3 rows and 3 columns this starts at 8.
   */
  public int currentIndex = totalCount - 1;
  /**
   * These three colors mark tiles before, after and at currentIndex; ShareViewHolder picks one per
   * position.
   */
  int emptyColor = Color.parseColor("#96000000");
  int orangeColor = Color.parseColor("#96fe7d1e");
  int greenColor = Color.parseColor("#962ce070");

  public ShareAdapter(Context context) {
    this.context = context;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }


  public ShareViewHolder createHolder(ViewGroup parent, int viewType) {
    return new ShareViewHolder(this, LayoutInflater.from(context).inflate(R.layout
      .item_share_view, parent, false));
  }


  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindHolder((ShareViewHolder)holder, position);
  }


  public void bindHolder(ShareViewHolder holder, int position) {
    holder.bind(position);
  }


  public boolean hasRemaining() {
    return currentIndex >= 0;
  }


  public void moveToPrevious() {
    // Post-decrement: from 8, the first call refreshes position 8, and the second refreshes 7, the
    // new current tile.
    notifyItemChanged(currentIndex--);
    notifyItemChanged(currentIndex);
  }

  @Override
  public int getItemCount() {
    return totalCount;
  }


}
