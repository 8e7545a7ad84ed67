/*
 * Wires FragmentPhotoGroupItems to its layout: bind looks up the photo grid and the back and
 * hot-app buttons and gives each button a listener that forwards to the fragment's onClick, while
 * unbind clears only the grid field.
 */
package com.lorlalin.grid.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import cut.grid.R;

public class FragmentPhotoGroupItems$$ViewBinder<T extends FragmentPhotoGroupItems> implements ViewBinder<T> {

    @Override
    public void bind(final Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rcv_photo_items, "field 'rcvPhotoItem'");
        target.rcvPhotoItem = finder.castView(view, R.id.rcv_photo_items, "field 'rcvPhotoItem'");
        view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        view.setOnClickListener(new BackClickListener(this, target));
        view = finder.findRequiredView(source, R.id.btn_hot_app, "method 'onClick'");
        view.setOnClickListener(new HotAppItemsClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        // The click listeners stay set on the buttons; only the field is dropped.
        target.rcvPhotoItem = null;
    }
}
