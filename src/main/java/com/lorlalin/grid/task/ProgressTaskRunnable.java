/*
 * Runs the task off the calling thread, then messages the helper's handler to dismiss; a task that
 * throws skips that message.
 */
package com.lorlalin.grid.task;

class ProgressTaskRunnable implements Runnable {
    final ProgressHelper owner;
    final Runnable task;

    ProgressTaskRunnable(ProgressHelper owner, Runnable task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
        owner.handler.sendEmptyMessage(0);
    }
}
