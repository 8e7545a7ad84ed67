/*
 * Finishes the crop step when a message reaches a Handler using this callback: closes the
 * activity's progress dialog, if one is shown, then opens ShareActivity.
 */
package com.lorlalin.grid;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class CropDoneHandler implements Handler.Callback {
  final CropActivity activity;

  CropDoneHandler(CropActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean handleMessage(Message message) {
    try {
      if (activity.progressDialog != null) {
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the activity
        // has saved its state.
        activity.progressDialog.dismissAllowingStateLoss();
      }
      activity.progressDialog = null;
    } catch (Exception e) {
      e.printStackTrace();
    }
    Intent intent = new Intent(activity, ShareActivity.class);

    activity.startActivity(intent);
    return true;
  }
}
