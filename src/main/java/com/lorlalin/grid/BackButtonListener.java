/*
 * A debounced click listener that forwards clicks on the crop screen's back button to
 * CropActivity.onClick, which picks the action by view id.
 */
package com.lorlalin.grid;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BackButtonListener extends DebouncingOnClickListener {
  final CropActivity$$ViewBinder viewBinder;
  final CropActivity activity;

  BackButtonListener(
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
