/*
 * A ButterKnife binder for ShareActivity. bind stores the grid RecyclerView in its field and gives
 * the save, share, back and home views debounced listeners that reach onClick. Any missing id
 * throws.
 */
package com.lorlalin.grid;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import cut.grid.R;

public class ShareActivity$$ViewBinder<T extends ShareActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rcv_share, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rcv_share, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.fl_save, "method 'onClick'");
    view.setOnClickListener(
      new SaveClickListener(this, target));
    view = finder.findRequiredView(source, R.id.fl_share, "method 'onClick'");
    view.setOnClickListener(
      new ShareClickListener(this, target));
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view.setOnClickListener(
      new ShareBackClickListener(this, target));
    view = finder.findRequiredView(source, R.id.btn_home, "method 'onClick'");
    view.setOnClickListener(
      new HomeClickListener(this, target));
  }

  @Override public void unbind(T target) {
    // Only the field is cleared; the listeners stay attached to the views.
    target.recyclerView = null;
  }
}
