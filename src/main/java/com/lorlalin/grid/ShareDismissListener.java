/*
 * Sets ShareActivity.hasRated to true whenever the dialog is dismissed, however it was closed.
 */
package com.lorlalin.grid;

import android.content.DialogInterface;

class ShareDismissListener implements DialogInterface.OnDismissListener {
  final ShareActivity activity;

  ShareDismissListener(ShareActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    activity.hasRated = true;
  }
}
