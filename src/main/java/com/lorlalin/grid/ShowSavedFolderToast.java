/*
 * Shows a toast for the 5000 ms passed to ToastHelper. The text is a string resource followed by
 * the absolute path from FileUtils.getDcimDir.
 */
package com.lorlalin.grid;

import com.common.util.ToastHelper;
import com.common.file.FileUtils;

import cut.grid.R;

class ShowSavedFolderToast implements Runnable {
  final ShareActivity activity;

  ShowSavedFolderToast(ShareActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    ToastHelper.showToast(activity.getApplicationContext(),
      activity.getString(R.string.str_folder_of_saving_photos) + FileUtils.getDcimDir("InstaGrid")
        .getAbsolutePath(), 5000);
  }
}
