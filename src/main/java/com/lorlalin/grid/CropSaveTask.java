/*
 * Reads the cropped bitmap from the activity's crop view and copies each tile through one reused
 * pixel buffer into a new bitmap, saved to its OutputFiles.cropFiles entry. Success is reported by
 * an empty message 0 on activity.handler. Any exception is printed and CropErrorRunnable is posted
 * to the UI thread instead.
 */
package com.lorlalin.grid;

import android.graphics.Bitmap;

import com.common.util.bitmap.BitmapUtils;
import com.lorlalin.grid.task.OutputFiles;

/**
 * Cuts the cropped bitmap into columns by rows square tiles and writes each one as a PNG.
 */
class CropSaveTask implements Runnable {
  final CropActivity activity;

  CropSaveTask(CropActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    try {
      Bitmap croppedImage = activity.cropImageView.getCroppedBitmap();
      // Square tile size, averaged over both directions
      int shortEdge = (croppedImage.getWidth() / OutputFiles.columns + croppedImage.getHeight() /
        OutputFiles.rows) / 2;
      // One buffer of shortEdge squared ints is refilled for every tile. For example, a 900x960
      // crop with 3 columns and 3 rows gives (300 + 320) / 2 = 310.
      int[] pixels = new int[shortEdge * shortEdge];
      for (int y = 0; y < OutputFiles.rows; y++) {
        for (int x = 0; x < OutputFiles.columns; x++) {
          // Tiles in the last column/row are aligned to the right/bottom edge
          if (x == OutputFiles.columns - 1 && y == OutputFiles.rows - 1) {
            croppedImage.getPixels(pixels, 0, shortEdge,
              croppedImage.getWidth() - shortEdge,
              croppedImage.getHeight() - shortEdge,
              shortEdge, shortEdge);
          } else if (x == OutputFiles.columns - 1) {
            // In the 900x960 example the last column starts at x 590, overlapping the middle
            // column that ends at 620. The bottom row starts at 960 - 310 = 650, so the 30-pixel
            // band from 620 to 650 goes into no tile.
            croppedImage.getPixels(pixels, 0, shortEdge, croppedImage.getWidth() - shortEdge,
              shortEdge * y, shortEdge, shortEdge);
          } else if (y == OutputFiles.rows - 1) {
            croppedImage.getPixels(pixels, 0, shortEdge, shortEdge * x,
              croppedImage.getHeight() - shortEdge, shortEdge, shortEdge);
          } else {
            croppedImage.getPixels(pixels, 0, shortEdge, shortEdge * x, shortEdge * y, shortEdge,
              shortEdge);
          }

          // Each tile gets its own bitmap, recycled right after saving, so only one tile bitmap is
          // held at a time.
          Bitmap saveImg = Bitmap.createBitmap(shortEdge, shortEdge, Bitmap.Config.ARGB_8888);
          saveImg.setPixels(pixels, 0, shortEdge, 0, 0, shortEdge, shortEdge);
          BitmapUtils.saveBitmap(saveImg, OutputFiles.cropFiles[y * 3 + x],
            Bitmap.CompressFormat.PNG, 100);
          BitmapUtils.recycleBitmap(saveImg);
        }
      }
      // Sent only after every tile is saved; an exception stops the loop, and tiles already
      // written stay on disk.
      activity.handler.sendEmptyMessage(0);
    } catch (Exception e) {
      e.printStackTrace();
      activity.runOnUiThread(new CropErrorRunnable(this));
    }
  }
}
