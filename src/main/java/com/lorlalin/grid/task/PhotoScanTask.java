/*
 * Runs on a worker thread. It clears PhotoLoader.groups, walks the MediaStore cursor, skips rows
 * whose file no longer exists, and sorts the rest into PhotoGroup objects keyed by album name. It
 * then copies the groups into the shared list. The callback runs on this worker thread and gets
 * true after a full pass, or false when the query gives no cursor or a step throws.
 */
package com.lorlalin.grid.task;

import android.content.Context;
import android.database.Cursor;

import com.lorlalin.grid.entity.PhotoGroup;
import com.lorlalin.grid.entity.PhotoItem;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

final class PhotoScanTask implements Runnable {
    final Context context;
    final HashMap<String, PhotoGroup> groupMap;
    final ScanCallback callback;

    PhotoScanTask(Context context, HashMap<String, PhotoGroup> groupMap, ScanCallback callback) {
        this.context = context;
        this.groupMap = groupMap;
        this.callback = callback;
    }

    @Override
    public void run() {
        PhotoLoader.groups.clear();
        Cursor cursor = PhotoLoader.queryImages(this.context);
        boolean finishWithSuccess = false;

        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long rawID = cursor.getLong(cursor.getColumnIndex("_id"));
                    String albumName = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                    String filePath = cursor.getString(cursor.getColumnIndex("_data"));

                    File file = new File(filePath);
                    // Rows whose file was deleted since indexing are dropped; a null path makes
                    // the File constructor throw, which fails the whole scan.
                    if (!file.exists()) {
                        continue;
                    }

                    // if album does not exist
                    if (!this.groupMap.containsKey(albumName)) {
                        // Items are appended in cursor order, so each album lists its photos
                        // oldest first.
                        PhotoGroup group = new PhotoGroup(albumName);
                        PhotoItem photoEntity = new PhotoItem(rawID, filePath);
                        group.getItems().add(photoEntity);

                        this.groupMap.put(albumName, group);
                    } else { // if album exist
                        PhotoItem photoEntity = new PhotoItem(rawID, filePath);
                        this.groupMap.get(albumName).getItems().add(photoEntity);
                    }
                }

                // HashMap iteration order, not album name or date, decides the order of groups in
                // the list.
                for (Map.Entry<String, PhotoGroup> entry : this.groupMap.entrySet()) {
                    PhotoLoader.groups.add(entry.getValue());
                }
                finishWithSuccess = true;
                // Returning inside try still runs finally, which closes the cursor and then
                // reports success, so the callback fires after the cursor is closed.
                return;
            }

            // the query returned no cursor
            if (this.callback != null) {
                this.callback.onComplete(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // failed to load the images
            if (this.callback != null) {
                this.callback.onComplete(false);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (finishWithSuccess && this.callback != null) {
                this.callback.onComplete(true);
            }
        }

    }

}
