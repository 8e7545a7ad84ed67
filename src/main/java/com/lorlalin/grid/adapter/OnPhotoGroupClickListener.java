/*
 * Callback for a tapped album row, given the row view, its group and its adapter position.
 */
package com.lorlalin.grid.adapter;

import android.view.View;

import com.lorlalin.grid.entity.PhotoGroup;

public interface OnPhotoGroupClickListener {
  void onPhotoGroupClick(View itemView, PhotoGroup item, int position);
}
