/*
 * Reads the string extras an activity was started with, tolerating a null intent.
 */
package com.common.utils.intent;

import android.app.Activity;
import android.content.Intent;

public class ExtraUtils {

    /**
     * The string extra of the activity's intent, or null when there is none.
     */
    public static String getExtra(Activity activity, String key) {
        Intent intent = activity.getIntent();
        return intent == null ? null : intent.getStringExtra(key);
    }
}
