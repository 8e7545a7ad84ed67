/*
 * Carries the PhotoGroup a user picked, as an event posted on EventBus.
 */
package com.lorlalin.grid.events;

import com.lorlalin.grid.entity.PhotoGroup;

/**
 * 照片组事件
 */
public class PhotoGroupEvent {

    public PhotoGroup photoGroup;

    public PhotoGroupEvent(PhotoGroup photoGroup) {
        this.photoGroup = photoGroup;
    }

}
