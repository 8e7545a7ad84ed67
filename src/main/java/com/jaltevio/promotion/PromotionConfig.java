/*
 * Static fields read when the hot-apps request is made. The defaults stay in place until init
 * runs, and also when the package lookup fails.
 */
package com.jaltevio.promotion;

/**
 * What the hot-apps requests say about this app, filled by PromotionHelper.init.
 */
public class PromotionConfig {
    public static String packageName = "";
    public static String versionName = "";
    public static int versionCode = 0;
    /**
     * Folder under Pictures that caches the app icons.
     */
    public static String cacheDirName = ".promotion";
}
