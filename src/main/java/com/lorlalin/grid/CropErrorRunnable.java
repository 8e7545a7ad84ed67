/*
 * Sends the crop screen back, as if Back were pressed, after CropSaveTask fails.
 */
package com.lorlalin.grid;

class CropErrorRunnable implements Runnable {
  final CropSaveTask task;

  CropErrorRunnable(CropSaveTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    task.activity.onBackPressed();
  }
}
