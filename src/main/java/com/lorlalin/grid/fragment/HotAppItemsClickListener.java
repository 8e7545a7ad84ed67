/*
 * Relays clicks on the hot-app button to FragmentPhotoGroupItems.onClick, through ButterKnife's
 * debouncing base class, which drops further clicks until the main thread's next pass.
 */
package com.lorlalin.grid.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class HotAppItemsClickListener extends DebouncingOnClickListener {
    final FragmentPhotoGroupItems target;
    final FragmentPhotoGroupItems$$ViewBinder binder;

    HotAppItemsClickListener(FragmentPhotoGroupItems$$ViewBinder binder, FragmentPhotoGroupItems fragment) {
        this.binder = binder;
        this.target = fragment;
    }

    @Override
    public void doClick(View view) {
        this.target.onClick(view);
    }
}
