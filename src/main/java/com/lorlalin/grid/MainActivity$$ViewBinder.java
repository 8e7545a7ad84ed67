/*
 * A ButterKnife binder that finds the camera tile in MainActivity's layout, failing if it is
 * missing, and attaches a debounced listener that calls onClick. unbind has nothing to clear
 * because no fields are bound.
 */
package com.lorlalin.grid;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import cut.grid.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_take_photo_from_camera, "method 'onClick'");
    view.setOnClickListener(
      new MainActivityClick(this, target));
  }

  @Override public void unbind(T target) {
  }
}
