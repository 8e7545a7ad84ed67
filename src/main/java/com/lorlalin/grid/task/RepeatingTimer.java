/*
 * A countdown that calls onTick about every period milliseconds until delay has passed since
 * start, then calls onFinish. TimerHandler messages drive it on the Looper of the thread that
 * built the timer.
 */
package com.lorlalin.grid.task;

import android.os.Handler;
import android.os.SystemClock;

public abstract class RepeatingTimer {

    private final long delay;

    final long period;

    private Handler handler = new TimerHandler(this);

    long targetTime;

    boolean stopped = false;

    public RepeatingTimer(long delay, long period) {
        this.delay = delay;
        this.period = period;
    }

    public abstract void onTick(long remaining);

    public abstract void onFinish();

    public final synchronized void cancel() {
        stopped = true;
        handler.removeMessages(1);
    }

    public final synchronized RepeatingTimer start() {
        stopped = false;
        if (delay <= 0) {
            // A zero or negative delay finishes at once on the caller's thread, with no ticks.
            onFinish();
        } else {
            targetTime = SystemClock.elapsedRealtime() + delay;
            handler.sendMessage(handler.obtainMessage(1));
        }
        return this;
    }

}
