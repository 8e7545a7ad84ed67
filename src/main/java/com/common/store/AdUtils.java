/*
 * Static ad state shared by the whole app. initAds builds one AdRequest that every banner and
 * interstitial load reuses, and a single InterstitialAd is kept so it can be shown later once it
 * has loaded.
 */
package com.common.store;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The app's banner and its one interstitial; initAds builds the request that both load with.
 */
public class AdUtils {

    private static AdRequest adRequest;
    private static InterstitialAd interstitialAd;

    public static void initAds() {
        adRequest = new AdRequest.Builder().build();
    }

    public static void loadInterstitial(Context context, String unitId) {
        // Each call replaces the kept interstitial with a new one, so only the latest ad can be
        // shown.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(unitId);
        interstitialAd.loadAd(adRequest);
    }

    public static boolean isInterstitialReady() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    public static void showInterstitial() {
        // Showing is skipped silently while the ad is still loading.
        if (isInterstitialReady()) {
            interstitialAd.show();
        }
    }

    /**
     * A screen without a banner passes null, and nothing loads before initAds.
     */
    public static void loadBanner(AdView adView) {
        if (adView != null && adRequest != null) {
            adView.loadAd(adRequest);
        }
    }
}
