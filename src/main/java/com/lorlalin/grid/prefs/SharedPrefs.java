/*
 * Stores and reads boolean flags in the app-private preferences file named shared.
 */
package com.lorlalin.grid.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
    /**
     * 存值
     */
    public static void setBoolean(Context context, String key, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences("shared", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously on the calling thread and returns whether it succeeded; that
        // result is ignored here.
        editor.commit();
    }

    /**
     * 取值
     */
    public static boolean getBoolean(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("shared", Context.MODE_PRIVATE);
        // A key that was never set reads as false.
        return prefs.getBoolean(key, false);
    }

}
