/*
 * Turns a photo tap from the adapter into a PhotoItemEvent that holds the file path, posted on the
 * default EventBus; only the path is passed on, not the view or position.
 */
package com.lorlalin.grid.fragment;

import android.view.View;

import com.lorlalin.grid.adapter.OnPhotoItemClickListener;
import com.lorlalin.grid.events.PhotoItemEvent;

import org.greenrobot.eventbus.EventBus;

class PhotoItemSelectListener implements OnPhotoItemClickListener {
    final FragmentPhotoGroupItems fragment;

    PhotoItemSelectListener(FragmentPhotoGroupItems fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPhotoItemClick(View view, String filePath, int position) {
        EventBus.getDefault().post(new PhotoItemEvent(filePath));
    }
}
