/*
 * Receives the photo scan result. A successful scan sets SplashActivity.photosLoaded, which the
 * splash timer checks on each tick. A failed scan leaves the flag as it was. Every loaded group is
 * logged either way.
 */
package com.lorlalin.grid;

import com.common.util.LogUtils;
import com.lorlalin.grid.entity.PhotoGroup;
import com.lorlalin.grid.task.PhotoLoader;
import com.lorlalin.grid.task.ScanCallback;

class SplashLoadCallback implements ScanCallback {
  final SplashActivity activity;

  SplashLoadCallback(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onComplete(boolean success) {
    //如果加载成功则设置标志位
    if (success) {
      SplashActivity.photosLoaded = true;
    }

    for (PhotoGroup item : PhotoLoader.groups) {
      LogUtils.log("photo", item.toString());
    }
  }
}
