/*
 * A debounced click listener that forwards clicks on the 3:1 ratio button to CropActivity.onClick,
 * which applies that ratio by view id.
 */
package com.lorlalin.grid;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class Scale31ClickListener extends DebouncingOnClickListener {
  final CropActivity$$ViewBinder viewBinder;
  final CropActivity activity;

  Scale31ClickListener(
      CropActivity$$ViewBinder viewBinder,
                       CropActivity target) {
    this.viewBinder = viewBinder;
    activity = target;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
