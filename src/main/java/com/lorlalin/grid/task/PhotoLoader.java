/*
 * Starts a background scan of the device's JPEG and PNG images, grouped by album into the shared
 * static groups list, and provides the MediaStore query that the scan uses.
 */
package com.lorlalin.grid.task;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.lorlalin.grid.entity.PhotoGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoLoader {

    public static final List<PhotoGroup> groups = new ArrayList<>();

    public static void loadPhotoGroups(Context context, ScanCallback callback) {
        // Each call gets a fresh map, but all calls share groups, which each scan clears first.
        new Thread(new PhotoScanTask(context, new HashMap<String, PhotoGroup>(), callback)).start();
    }

    static Cursor queryImages(Context context) {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();
        // The sort gives no direction, so rows come oldest first.
        return resolver.query(uri, new String[]{
                "_id", "bucket_display_name", "_data"
        }, "mime_type=? or mime_type=?", new String[]{"image/jpeg", "image/png"}, "date_modified");
    }

}
