/*
 * Reads the UMENG_CHANNEL string from the application's manifest meta-data to decide whether ads
 * may be shown.
 */
package com.umeng.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Google ads show only in installs from the Google Play channel, which the manifest's
 * UMENG_CHANNEL meta-data names.
 */
public class GoogleAdEnableCheckUtils {

    public static boolean isShowAd(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Missing meta-data, a missing key and any other channel name all give false, and the
            // comparison is case-sensitive.
            return info.metaData != null && "GooglePlay".equals(info.metaData.getString("UMENG_CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
