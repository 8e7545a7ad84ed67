/*
 * A handler callback that receives PlayLinkResolver's outcome on the handler's thread and opens
 * the store for a resolved link.
 */
package com.common.store;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * Opens the Play link that validateLink found in the store; a link that leads to none is dropped.
 */
class PlayLinkCallback implements Handler.Callback {
    final Context context;
    final String link;

    PlayLinkCallback(Context context, String link) {
        this.context = context;
        this.link = link;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Any other code, such as 34120, is consumed without any action.
        if (msg.what == 34119) {
            GooglePlayUtils.startStoreIntent(context, (String) msg.obj);
        }
        return true;
    }
}
