/*
 * Turns an album tap from the adapter into a PhotoGroupEvent on the default EventBus, so a
 * registered subscriber can open that album; only the group is passed on, not the view or
 * position.
 */
package com.lorlalin.grid.fragment;

import android.view.View;

import com.lorlalin.grid.adapter.OnPhotoGroupClickListener;
import com.lorlalin.grid.entity.PhotoGroup;
import com.lorlalin.grid.events.PhotoGroupEvent;

import org.greenrobot.eventbus.EventBus;

class PhotoGroupSelectListener implements OnPhotoGroupClickListener {
    final FragmentPhotoGroup fragment;

    PhotoGroupSelectListener(FragmentPhotoGroup fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPhotoGroupClick(View view, PhotoGroup photoGroup, int position) {
        EventBus.getDefault().post(new PhotoGroupEvent(photoGroup));
    }
}
