/*
 * Copies every crop tile into a new image file, then broadcasts a media scanner request for the
 * folder from FileUtils.getDcimDir. Tiles are walked from the last row and column back to the
 * first, so the copies are made in reverse grid order.
 */
package com.lorlalin.grid;

import android.content.Intent;
import android.net.Uri;

import com.common.file.FileUtils;
import com.lorlalin.grid.task.OutputFiles;

class MediaScanTask implements Runnable {
  final ShareActivity activity;

  MediaScanTask(ShareActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    for (int i = OutputFiles.rows - 1; i >= 0; i--) {
      for (int j = OutputFiles.columns - 1; j >= 0; j--) {
        FileUtils.copyFile(OutputFiles.cropFiles[i * 3 + j], OutputFiles.createImageFile());
      }
    }

    // Ask the media scanner to scan the output folder.
    Intent mediaScanIntent =
      new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    mediaScanIntent.setData(Uri.fromFile(FileUtils.getDcimDir("InstaGrid")));
    activity.getApplication().sendBroadcast(mediaScanIntent);
  }
}
