package com.lorlalin.grid.events;

/**
 * 文件夹事件
 */
public class FolderEvent {

    /**
     * Holds whatever string is posted; photo item clicks put a file path here.
     */
    public String folderName;

    public FolderEvent(String folderName) {
        this.folderName = folderName;
    }

}
