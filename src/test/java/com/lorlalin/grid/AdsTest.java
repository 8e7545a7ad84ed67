/*
 * Tests ad behaviour through AdUtils and GoogleAdEnableCheckUtils. It covers banner AdViews on the
 * main and crop screens and their lifecycle, and the interstitial that the splash loads and the
 * share screen shows once per launch. It also covers the UMENG_CHANNEL meta-data that turns ads
 * off, and the splash's GoogleApiClient, connected only between start and stop when URL extras are
 * given. interstitialAd is static, so setUp clears it and no test sees another test's ad.
 */
package com.lorlalin.grid;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;

import com.common.activity.BaseActivity;
import com.common.store.AdUtils;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.channel.GoogleAdEnableCheckUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import cut.grid.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.installStandIns(app);
        ReflectionHelpers.setStaticField(AdUtils.class, "interstitialAd", null);
    }

    @After
    public void tearDown() {
        // ImageLoader is a process-wide singleton; it is destroyed so its state does not carry
        // into the next test.
        ImageLoader.getInstance().destroy();
    }

    private ApplicationInfo appInfo() {
        // The package manager's live package info, so editing its meta-data changes what the app
        // later reads from its manifest.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
    }

    private static ActivityController<ShareActivity> share() {
        // setup takes the activity all the way to resumed, where the share screen shows a ready
        // interstitial.
        return Robolectric.buildActivity(ShareActivity.class).setup();
    }

    @Test
    public void bannersLoadOnMainAndCropAndFollowTheActivity() throws Exception {
        File photo = TestImages.inAlbum("Beach", "a.png", Color.BLUE);
        Intent next = Host.runSplash(Robolectric.buildActivity(SplashActivity.class).setup());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        AdView banner = (AdView) main.get().findViewById(R.id.adView);
        // One child in the AdView means an ad was loaded into it.
        assertEquals("loaded", 1, banner.getChildCount());
        main.pause();
        assertFalse(banner.isEnabled());
        main.resume();
        assertTrue(banner.isEnabled());
        main.pause().stop().destroy();
        // After destroy the banner holds no ad view.
        assertEquals(0, banner.getChildCount());

        CropActivity crop = Robolectric.buildActivity(CropActivity.class, new Intent().setData(Uri.fromFile(photo))).setup().get();
        assertEquals(1, ((AdView) crop.findViewById(R.id.adView)).getChildCount());
        // The share screen has no banner in its layout.
        assertNull(share().get().findViewById(R.id.adView));
    }

    @Test
    public void splashLoadsTheInterstitialAndShareShowsItOnceWhenReady() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash alone leaves an interstitial ready; resuming the share screen shows and
        // consumes it.
        assertTrue(AdUtils.isInterstitialReady());
        ActivityController<ShareActivity> share = share();
        assertFalse("shown on resume", AdUtils.isInterstitialReady());

        AdUtils.loadInterstitial(app, "unit");
        // A second ad loaded in the same launch is not shown at the next resume.
        share.pause().resume();
        assertTrue("once per launch", AdUtils.isInterstitialReady());

        // A new splash starts a new launch. With interstitialAd cleared, the first resume has
        // nothing to show, and the ad loaded after it is shown at the following resume.
        Robolectric.buildActivity(SplashActivity.class).setup();
        ReflectionHelpers.setStaticField(AdUtils.class, "interstitialAd", null);
        share.pause().resume();
        AdUtils.loadInterstitial(app, "unit");
        share.pause().resume();
        assertFalse("not ready at the first resume, shown at the next", AdUtils.isInterstitialReady());
    }

    @Test
    public void adsShowOnlyForTheGooglePlayChannel() {
        assertTrue("the manifest that ships", GoogleAdEnableCheckUtils.isShowAd(app));

        // Any channel but the shipped one turns ads off: the splash loads no interstitial, and the
        // share screen shows none, even one loaded by hand.
        appInfo().metaData.putString("UMENG_CHANNEL", "Amazon");
        assertFalse(GoogleAdEnableCheckUtils.isShowAd(app));
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertFalse("no interstitial loaded", AdUtils.isInterstitialReady());
        AdUtils.loadInterstitial(app, "unit");
        share();
        assertTrue("not shown", AdUtils.isInterstitialReady());

        // Missing meta-data also means no ads rather than an error.
        appInfo().metaData = null;
        assertFalse(GoogleAdEnableCheckUtils.isShowAd(app));
    }

    @Test
    public void splashWithUrlsIndexesItselfWhileStarted() {
        Intent urls = new Intent(app, SplashActivity.class)
                .putExtra(BaseActivity.WEB_URL, "http://grid.example/")
                .putExtra(BaseActivity.APP_URL, "android-app://cut.grid/http/grid.example/");
        // Only created: the client exists once URL extras are present, but it is not yet
        // connected.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, urls).create();
        GoogleApiClient client = ReflectionHelpers.getField(splash.get(), "googleApiClient");
        assertNotNull(client);
        assertFalse(client.isConnected());
        // The app-indexing stand-in throws when an action starts or ends on a client not connected.
        splash.start();
        // start connects the client and stop disconnects it.
        assertTrue(client.isConnected());
        splash.stop();
        assertFalse(client.isConnected());

        SplashActivity plain = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Without URL extras no client is built.
        assertNull(ReflectionHelpers.getField(plain, "googleApiClient"));
    }
}
