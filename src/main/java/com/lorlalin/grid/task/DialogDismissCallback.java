/*
 * Lets ProgressHelper's Handler dismiss the dialog whenever any message arrives; returning true
 * marks the message as handled.
 */
package com.lorlalin.grid.task;

import android.os.Handler;
import android.os.Message;

class DialogDismissCallback implements Handler.Callback {
    final ProgressHelper helper;

    DialogDismissCallback(ProgressHelper helper) {
        this.helper = helper;
    }

    @Override
    public boolean handleMessage(Message msg) {
        helper.dismissProgress();
        return true;
    }
}
