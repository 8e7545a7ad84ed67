/*
 * A click listener held by CropActivity$$ViewBinder. It shares CropActivity.onClick with the other
 * Scale listeners, so the clicked view is what tells that method which one fired.
 */
package com.lorlalin.grid;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a click to CropActivity.onClick; the base class drops clicks that arrive in quick
 * succession.
 */
class Scale34ClickListener extends DebouncingOnClickListener {
  final CropActivity$$ViewBinder viewBinder;

  final CropActivity activity;

  Scale34ClickListener(CropActivity$$ViewBinder viewBinder, CropActivity activity) {
    this.viewBinder = viewBinder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
