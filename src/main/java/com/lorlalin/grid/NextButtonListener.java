/*
 * A debounced click listener that forwards clicks on the crop screen's next button to
 * CropActivity.onClick, which starts the crop for that view id.
 */
package com.lorlalin.grid;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class NextButtonListener extends DebouncingOnClickListener {
  final CropActivity$$ViewBinder viewBinder;
  final CropActivity activity;

  NextButtonListener(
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
