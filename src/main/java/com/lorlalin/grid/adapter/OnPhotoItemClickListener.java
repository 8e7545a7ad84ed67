/*
 * Callback for a tapped photo, given its view, file path and adapter position.
 */
package com.lorlalin.grid.adapter;

import android.view.View;

public interface OnPhotoItemClickListener {
  void onPhotoItemClick(View itemView, String filePath, int position);
}
