/*
 * The launch screen. It resets the per-launch static flags, initialises the ad SDK and preloads an
 * interstitial when ads are allowed. It then starts loading photo groups with a SplashLoadCallback
 * and starts a SplashCountDownTimer built with 9000 and 1000.
 */
package com.lorlalin.grid;

import android.os.Bundle;

import com.jaltevio.promotion.PromotionHelper;
import com.common.store.AdUtils;
import com.lorlalin.grid.task.PhotoLoader;
import com.lorlalin.grid.task.RepeatingTimer;
import com.google.android.gms.ads.MobileAds;
import com.umeng.activity.BaseUmengActivity;
import com.umeng.channel.GoogleAdEnableCheckUtils;

import cut.grid.R;

public class SplashActivity extends BaseUmengActivity {

    private RepeatingTimer skipTimer;
    /**
     * Static, so other classes in the package can read whether loading has finished.
     */
    static boolean photosLoaded = false;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initVariable(Bundle savedInstanceState) {

        // Static flags reset on every splash so a new launch loads the photos and may show an
        // interstitial again.
        photosLoaded = false;
        ShareActivity.adShown = false;
        MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");

        AdUtils.initAds();
        if (GoogleAdEnableCheckUtils.isShowAd(getApplicationContext())) {
            AdUtils.loadInterstitial(getApplicationContext(), "YOUR_INTERSTITIAL_AD_UNIT_ID");
        }

        PromotionHelper.init(getApplicationContext(), null);
        PhotoLoader.loadPhotoGroups(getApplicationContext(), new SplashLoadCallback(this));
        // The timer starts after the load begins, so the two run at the same time.
        skipTimer = new SplashCountDownTimer(this, 9000, 1000);
        skipTimer.start();
    }

    @Override
    protected boolean isSupportAppIndexing() {
        return true;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }
}
