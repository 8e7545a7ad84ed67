/*
 * Forwards clicks from the view binding to MainActivity.onClick. The butterknife base class drops
 * clicks that follow too closely, so only doClick is overridden.
 */
package com.lorlalin.grid;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MainActivityClick extends DebouncingOnClickListener {
  final MainActivity$$ViewBinder viewBinder;

  final MainActivity activity;

  MainActivityClick(MainActivity$$ViewBinder viewBinder, MainActivity activity) {
    this.viewBinder = viewBinder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
