/*
 * An event object that carries one photo's file path; the field is public and can be changed.
 */
package com.lorlalin.grid.events;

/**
 * 照片事件
 */
public class PhotoItemEvent {

    /**
     * The file path of the clicked photo.
     */
    public String filePath;

    public PhotoItemEvent(String filePath) {
        this.filePath = filePath;
    }

}
