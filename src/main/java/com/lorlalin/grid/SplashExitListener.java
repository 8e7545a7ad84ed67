/*
 * Exit button of the splash timeout dialog; it finishes the splash activity that owns the timer.
 */
package com.lorlalin.grid;

import android.content.DialogInterface;

class SplashExitListener implements DialogInterface.OnClickListener {
  final SplashCountDownTimer timer;

  SplashExitListener(SplashCountDownTimer timer) {
    this.timer = timer;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    timer.activity.finish();
  }
}
