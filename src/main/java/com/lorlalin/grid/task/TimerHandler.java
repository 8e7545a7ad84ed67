/*
 * Drives RepeatingTimer. Each message compares the time left with the period and then finishes,
 * waits out a short remainder, or ticks and reschedules. It holds the timer's lock, so cancel
 * cannot interleave.
 */
package com.lorlalin.grid.task;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

class TimerHandler extends Handler {
    final RepeatingTimer timer;

    TimerHandler(RepeatingTimer timer) {
        this.timer = timer;
    }

    @Override
    public void handleMessage(Message msg) {
        synchronized (this.timer) {
            if (!this.timer.stopped) {
                long millisLeft = this.timer.targetTime - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    this.timer.onFinish();
                } else if (millisLeft < this.timer.period) {
                    sendMessageDelayed(obtainMessage(1), millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    this.timer.onTick(millisLeft);
                    // Subtracts the tick's own run time. For example, period 1000, millisLeft 2500
                    // and a 50 ms tick give 950. A 2300 ms tick gives -1300, which is raised by
                    // whole periods to 700, so skipped ticks are dropped.
                    long delay = (this.timer.period + lastTickStart) - SystemClock.elapsedRealtime();
                    while (delay < 0) {
                        delay += this.timer.period;
                    }
                    sendMessageDelayed(obtainMessage(1), delay);
                }
            }
        }
    }
}
