/*
 * Dialog button handler that opens the store page through GooglePlayUtils. It also writes
 * hasClickRating = true to SharedPrefs, using the application context.
 */
package com.lorlalin.grid;

import android.content.DialogInterface;

import com.common.store.GooglePlayUtils;
import com.lorlalin.grid.prefs.SharedPrefs;

class RatingClickListener implements DialogInterface.OnClickListener {
  final ShareActivity activity;

  RatingClickListener(ShareActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    GooglePlayUtils.openGooglePlay(activity);
    SharedPrefs.setBoolean(activity.getApplicationContext(), "hasClickRating", true);
  }
}
