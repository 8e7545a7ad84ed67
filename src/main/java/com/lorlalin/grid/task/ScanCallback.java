/*
 * Reports whether a photo scan finished; PhotoScanTask calls it from its worker thread.
 */
package com.lorlalin.grid.task;

public interface ScanCallback {
    void onComplete(boolean success);
}
