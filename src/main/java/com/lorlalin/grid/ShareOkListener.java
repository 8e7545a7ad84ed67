package com.lorlalin.grid;

import android.content.DialogInterface;

/**
 * Confirming the dialog also marks it as rated.
 */
class ShareOkListener implements DialogInterface.OnClickListener {
  final ShareActivity activity;

  ShareOkListener(ShareActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.hasRated = true;
  }
}
