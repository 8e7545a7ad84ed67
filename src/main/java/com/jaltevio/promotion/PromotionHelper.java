/*
 * Entry point of the promotion code. init records this app's package and version in
 * PromotionConfig, sets up the shared ImageLoader and starts the hot-apps request; HotAppsListener
 * stores the answer of a successful request in hotApps. The adapters read hotApps every time they
 * count or bind. showHotApps lays the list fragment over the activity's content view with a back
 * stack entry, so Back removes it again.
 */
package com.jaltevio.promotion;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;

import com.jaltevio.promotion.fragment.PromotionHotAppsFragment;
import com.jaltevio.promotion.support.ApiClient;
import com.jaltevio.promotion.support.ImageLoaderHelper;
import com.jaltevio.promotion.support.ResponseListener;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;

/**
 * Fetches the hot-apps list once at start and shows it over a screen on demand.
 */
public class PromotionHelper {

    /**
     * Each entry has a name, an icon URL and a link; empty until a list has been fetched.
     */
    static JSONArray hotApps = new JSONArray();

    /**
     * Returns the current array itself; anyone holding the result keeps the old array after a new
     * fetch assigns a new one.
     */
    public static JSONArray getHotApps() {
        return hotApps;
    }

    /**
     * The listener, which may be null, hears how the fetch ended.
     */
    public static void init(Context context, ResponseListener listener) {
        PromotionConfig.packageName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            PromotionConfig.versionName = info.versionName;
            PromotionConfig.versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // ImageLoader must be initialised before any view holder calls displayImage, so this runs
        // before the list can be shown.
        ImageLoader.getInstance().init(ImageLoaderHelper.getLoaderConfig(context));
        new ApiClient().request(context.getString(R.string.promotion_hot_apps_url), new RequestParams(),
                new HotAppsListener(listener));
    }

    /**
     * commitAllowingStateLoss lets this run even after the activity has saved its state; the added
     * fragment can then be lost on restore.
     */
    public static void showHotApps(Activity activity) {
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new PromotionHotAppsFragment())
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }
}
