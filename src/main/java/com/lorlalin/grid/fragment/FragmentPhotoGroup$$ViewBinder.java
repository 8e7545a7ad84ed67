/*
 * Wires FragmentPhotoGroup to its layout: bind looks up the recycler view and the rate and hot-app
 * buttons, and gives each button a listener that calls the fragment's onClick; unbind clears the
 * recycler field.
 */
package com.lorlalin.grid.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import cut.grid.R;

public class FragmentPhotoGroup$$ViewBinder<T extends FragmentPhotoGroup> implements ViewBinder<T> {

    @Override
    public void bind(final Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent from the layout; the quoted text names the
        // member in that error.
        view = finder.findRequiredView(source, R.id.rcv_photo_group, "field 'rcvPhotoGroup'");
        target.rcvPhotoGroup = finder.castView(view, R.id.rcv_photo_group, "field 'rcvPhotoGroup'");
        view = finder.findRequiredView(source, R.id.btn_rate, "method 'onClick'");
        view.setOnClickListener(new RateClickListener(this, target));
        view = finder.findRequiredView(source, R.id.btn_hot_app, "method 'onClick'");
        view.setOnClickListener(new HotAppClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        target.rcvPhotoGroup = null;
    }
}
