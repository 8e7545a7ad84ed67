/*
 * Builds Google Play links for a package and opens them, either in the Play Store app when it is
 * installed or through a chooser. verifyPlayLink sorts a link on the calling thread and reports
 * through a Handler that wraps PlayLinkCallback. Empty links and links that already point to Play
 * are answered at once. Other links go to PlayLinkResolver on a new thread with the same handler.
 */
package com.common.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.common.utils.R;
import com.common.util.app.PackageUtils;

public class GooglePlayUtils {
    /**
     * 应用在Google Play store的Url
     */
    public static String getPlayStoreUrl(String packageName){
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }

    /**
     * 打开Google Play
     *
     * @param context context
     */
    public static void openGooglePlay(Context context) {
        startStoreIntent(context, getStoreUrl(context));
    }

    public static void verifyPlayLink(Context context, String link){
        // The Handler is created on the calling thread, which must have a Looper for its messages
        // to be delivered.
        GooglePlayUtils.validateLink(link,
                new Handler(new PlayLinkCallback(context, link)));
    }

    public static void openMarket(Context context) {
        String linkPrefix = "market://details?id=";
        String url = linkPrefix + context.getPackageName();
        Intent intent = Intent.createChooser(new Intent(Intent.ACTION_VIEW,
                Uri.parse(url)), "");
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, and
        // startStoreIntent applies the same rule.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // 34120: empty link, 34119: link already points to Google Play
    static void validateLink(String link, Handler handler) {
        if (TextUtils.isEmpty(link)) {
            handler.sendEmptyMessage(34120);
        } else if (isGooglePlayLink(link)) {
            Message message = handler.obtainMessage();
            message.what = 34119;
            // The link itself travels as message.obj, while the empty case sends only the code.
            message.obj = link;
            handler.sendMessage(message);
        } else {
            new Thread(new PlayLinkResolver(link, handler)).start();
        }
    }

    static boolean isGooglePlayLink(String link) {
        // This is a plain substring test, so any link containing play.google.com anywhere counts,
        // for example a URL that carries it in a query parameter.
        return !TextUtils.isEmpty(link) && link.contains("play.google.com");
    }

    public static String getStoreUrl(Context context) {
        return getPlayStoreUrl(context.getPackageName());
    }

    static void startStoreIntent(Context context, String uriStr) {
        try {
            Uri uri = Uri.parse(uriStr);
            Intent intent;
            // When the Play Store app is installed, the intent targets its package directly and
            // skips the chooser. The catch below drops any failure, so callers get no feedback.
            if (PackageUtils.isPackageInstalled(context, "com.android.vending")) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setPackage("com.android.vending");
                intent.setData(uri);
            } else {
                intent = Intent.createChooser(new Intent(Intent.ACTION_VIEW, uri), context.getString(R.string.msg_google_play_view));
            }

            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);

        }catch (Exception e){
        }
    }
}
