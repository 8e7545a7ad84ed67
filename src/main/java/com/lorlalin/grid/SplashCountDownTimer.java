/*
 * Countdown for the splash screen that moves on to MainActivity once photo loading has set
 * SplashActivity.photosLoaded. Each tick checks the flag but acts only when under 6000 ms remain,
 * so the splash shows at least until then. onFinish either does the same hand-over or, if loading
 * never finished, shows a dialog whose only button exits through SplashExitListener.
 */
package com.lorlalin.grid;

import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.lorlalin.grid.task.RepeatingTimer;

import cut.grid.R;

class SplashCountDownTimer extends RepeatingTimer {
  final SplashActivity activity;

  SplashCountDownTimer(SplashActivity activity, long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.activity = activity;
  }

  @Override
  public void onTick(long millisUntilFinished) {
    // The limit applies to the time left. For example, with a 10000 ms timer the earliest switch
    // comes after about 4 seconds.
    if (millisUntilFinished < 6000 && SplashActivity.photosLoaded) {

      //停止计时器
      cancel();
      //跳转到首页

      Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
      activity.startActivity(intent);
      activity.finish();
    }
  }

  @Override
  public void onFinish() {
    // Loading that finished after the last tick still hands over; if it never finished in time,
    // the user can only exit.
    if (SplashActivity.photosLoaded) {
      // Passing 0 meets the under-6000 check, so the same cancel, start and finish path runs.
      onTick(0);
    } else {
      new AlertDialog.Builder(activity)
        .setTitle(R.string.str_alter_dialog_title)
        .setMessage(R.string.str_alter_dialog_content)
        .setPositiveButton(R.string.str_alter_dialog_exit, new SplashExitListener(
          this))
        .show();
    }
  }


}
