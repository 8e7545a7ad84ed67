/*
 * Relays clicks on the hot-app button to FragmentPhotoGroup.onClick, through ButterKnife's
 * debouncing base class, which drops further clicks until the main thread's next pass.
 */
package com.lorlalin.grid.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class HotAppClickListener extends DebouncingOnClickListener {
    final FragmentPhotoGroup target;
    final FragmentPhotoGroup$$ViewBinder binder;

    HotAppClickListener(FragmentPhotoGroup$$ViewBinder binder, FragmentPhotoGroup fragment) {
        this.binder = binder;
        this.target = fragment;
    }

    @Override
    public void doClick(View view) {
        this.target.onClick(view);
    }
}
