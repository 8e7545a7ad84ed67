/*
 * A ButterKnife binder for CropActivity. bind looks up the crop view and seven clickable views in
 * source, stores the crop view in its field and gives each clickable view a debounced listener.
 * unbind clears the field again.
 */
package com.lorlalin.grid;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.lorlalin.grid.widget.CropImageView;

import cut.grid.R;

public class CropActivity$$ViewBinder<T extends CropActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the description string when the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.cropImageView, "field 'cropImageView'");
    target.cropImageView = finder.castView(view, R.id.cropImageView, "field 'cropImageView'");
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    // Every listener calls the same target.onClick, which chooses the action by view id.
    view.setOnClickListener(
      new BackButtonListener(this, target));
    view = finder.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    view.setOnClickListener(
      new NextButtonListener(this, target));
    view = finder.findRequiredView(source, R.id.tv_3_1, "method 'onClick'");
    view.setOnClickListener(
      new Scale31ClickListener(this, target));
    view = finder.findRequiredView(source, R.id.tv_3_2, "method 'onClick'");
    view.setOnClickListener(
      new Scale32ClickListener(this, target));
    view = finder.findRequiredView(source, R.id.tv_3_3, "method 'onClick'");
    view.setOnClickListener(
      new Scale33ClickListener(this, target));
    view = finder.findRequiredView(source, R.id.tv_3_4, "method 'onClick'");
    view.setOnClickListener(
      new Scale34ClickListener(this, target));
    view = finder.findRequiredView(source, R.id.tv_3_5, "method 'onClick'");
    view.setOnClickListener(
      new Scale35ClickListener(this, target));
  }

  @Override public void unbind(T target) {
    // Only the field is cleared; the listeners stay attached to the views.
    target.cropImageView = null;
  }
}
