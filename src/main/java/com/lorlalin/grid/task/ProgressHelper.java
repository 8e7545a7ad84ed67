/*
 * Shows a progress dialog while a task runs on a new thread, then dismisses it and runs a
 * completion action. Both happen on the thread whose Looper the Handler was bound to, which is the
 * thread that constructed this helper.
 */
package com.lorlalin.grid.task;

import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.common.widget.v4.SimpleProgressDialog;

public class ProgressHelper {

    private Runnable completeAction;
    private SimpleProgressDialog progressDialog;

    Handler handler = new Handler(new DialogDismissCallback(this));

    public void dismissProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismissAllowingStateLoss();
                progressDialog = null;
            }
            if (completeAction != null) {
                completeAction.run();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showProgress(FragmentManager manager, Runnable likelySlowTask, Runnable completeAction) {
        this.completeAction = completeAction;
        try {
            progressDialog = new SimpleProgressDialog();
            progressDialog.show(manager, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (likelySlowTask == null) {
            // With no task, the dismiss message is queued at once, so the dialog closes on the
            // handler loop's next pass.
            handler.sendEmptyMessage(0);
        } else {
            new Thread(new ProgressTaskRunnable(this, likelySlowTask)).start();
        }
    }

}
