/*
 * Holds fixed output paths in an app-specific pictures folder, all created once when the class
 * loads: fifteen numbered crop files plus share, cache and original images. It also holds a public
 * static grid size, 3 by 3 by default. createImageFile instead picks a new, unused name in the
 * matching DCIM folder.
 */
package com.lorlalin.grid.task;

import com.common.file.FileUtils;

import java.io.File;
import java.io.IOException;

public class OutputFiles {
    public static int columns = 3;
    public static int rows = 3;
    public static File[] cropFiles = new File[15];
    public static File shareFile;
    public static File originalFile;
    public static File cacheFile;

    static {
        for (int i = 0; i < cropFiles.length; i++) {
            cropFiles[i] = FileUtils.getPicturesFile("InstaGrid", "crop_" + i + ".png");
        }
        shareFile = FileUtils.getPicturesFile("InstaGrid", "share.png");
        cacheFile = FileUtils.getPicturesFile("InstaGrid", "cache.png");
        originalFile = FileUtils.getPicturesFile("InstaGrid", "original.png");
    }

    public static File createImageFile() {
        // Named by timestamp, with a counter for calls in the same millisecond, so each call gets a
        // new file.
        long time = System.currentTimeMillis();
        File file = FileUtils.getDcimFile("InstaGrid", time + ".png");
        for (int i = 1; file.exists(); i++) {
            file = FileUtils.getDcimFile("InstaGrid", time + "_" + i + ".png");
        }
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            // If creation throws, the path is still returned, with no file guaranteed behind it.
            e.printStackTrace();
        }
        return file;
    }
}
