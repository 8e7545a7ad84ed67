/*
 * A click listener held by ShareActivity$$ViewBinder. It shares ShareActivity.onClick with the
 * other share-screen listeners, and that method tells them apart by the view passed in.
 */
package com.lorlalin.grid;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a click to ShareActivity.onClick; the base class drops clicks that arrive in quick
 * succession.
 */
class SaveClickListener extends DebouncingOnClickListener {
  final ShareActivity$$ViewBinder viewBinder;

  final ShareActivity activity;

  SaveClickListener(ShareActivity$$ViewBinder viewBinder, ShareActivity activity) {
    this.viewBinder = viewBinder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
