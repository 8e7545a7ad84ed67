/*
 * Toast shortcuts. show and the resource overload both end in showToast with the short duration.
 */
package com.common.util;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    public static void show(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    /**
     * The string is resolved first, so resId must be a string resource.
     */
    public static void showToast(Context context, int resId) {
        show(context, context.getString(resId));
    }
}
