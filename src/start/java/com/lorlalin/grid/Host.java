package com.lorlalin.grid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cut.grid.R;
import standin.HotAppsServer;
import standin.MediaStoreProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, shared by the start and the tests: the media store and hot-apps stand-ins,
 * running the main looper while the app's threads work, and screenshots.
 */
public class Host {

    public static void installStandIns(Context context) throws IOException {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // The server listens on the port of the app's own hot-apps URL resource, so the app's
        // requests to that URL reach it; Uri.getPort gives -1 when the URL names no port.
        HotAppsServer.start(Uri.parse(context.getString(R.string.promotion_hot_apps_url)).getPort());
    }

    /**
     * Runs the splash as a user waits on it, a second at a time, until it starts the next screen;
     * null when it has not within its 9 s.
     */
    public static Intent runSplash(ActivityController<SplashActivity> splash) {
        Intent next = null;
        for (int second = 0; second < 9 && next == null; second++) {
            // Each round waits in real time for the splash's photosLoaded flag before the
            // simulated second passes; the wait's result is ignored, so after 10 s the clock
            // advances anyway.
            idleUntil(() -> SplashActivity.photosLoaded);
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            // getNextStartedActivity takes the intent off the queue, so it is returned once; with
            // no start after 9 rounds the result stays null.
            next = shadowOf(splash.get()).getNextStartedActivity();
        }
        return next;
    }

    /**
     * Runs the main looper, without moving its clock, until the condition holds; false after 10 s.
     */
    public static boolean idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // The 10 ms pause gives the app's threads time to post their results before the
                // next drain.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and false is reported, as on a timeout.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /**
     * Runs the main looper for a moment of real time, while the app's threads finish their work.
     */
    public static void settle() {
        long end = System.currentTimeMillis() + 300;
        // The condition depends only on the clock, so this always polls for the whole 300 ms and
        // never ends early.
        idleUntil(() -> System.currentTimeMillis() >= end);
    }

    public static void screenshot(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero size, so a decor not yet laid out (0 x 0) gives a 1 x
        // 1 image instead of an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }
}
