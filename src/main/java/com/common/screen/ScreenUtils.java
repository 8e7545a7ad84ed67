/*
 * Caches display metrics in static fields, read once from the window manager, and offers two
 * package manager queries. init must run before getDensity, which throws until the initialized
 * flag is set. The two query methods do not depend on that cached state.
 */
package com.common.screen;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtils {

    private static float density = 1;
    private static float scaledDensity = 1;
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    private static Display display;
    private static String placeholder = "";
    private static boolean initialized = false;

    public static float getDensity() {
        if (!initialized) {
            // The message asks for initialization in Application.onCreate.
            throw new IllegalArgumentException("没有初始化，需要在Application的onCreate方法中调用PhoneUtils.initPhone方法");
        }
        return density;
    }

    public static void init(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        scaledDensity = dm.scaledDensity;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
        // Set last, so the flag turns true only after every metric is stored.
        initialized = true;
    }

    public static boolean isIntentResolvable(Context context, Intent intent) {
        // A null result means no activity on the device handles the intent.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static boolean hasSystemFeature(Context context, String name) {
        return context.getPackageManager().hasSystemFeature(name);
    }
}
