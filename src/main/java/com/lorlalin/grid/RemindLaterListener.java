/*
 * A dialog button handler that only writes ShareActivity's hasRated field, whichever button index
 * arrives.
 */
package com.lorlalin.grid;

import android.content.DialogInterface;

/**
 * Choosing to be reminded later also marks the dialog as rated.
 */
class RemindLaterListener implements DialogInterface.OnClickListener {
  final ShareActivity activity;

  RemindLaterListener(ShareActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.hasRated = true;
  }
}
