package com.lorlalin.grid.events;

/**
 * 文件夹事件
 */
public class PhotoItemEvent {

    /**
     * Holds whatever string is posted; photo item clicks put a file path here.
     */
    public String folderName;

    public PhotoItemEvent(String folderName) {
        this.folderName = folderName;
    }

}
