/*
 * A Robolectric run that copies each album folder into external storage and prepares the
 * application through Host. It then drives SplashActivity and, if the splash hands over,
 * MainActivity. A splash that yields no intent ends the run early without failing it.
 */
package com.lorlalin.grid;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Starts the app as its host would: the launcher activity with the real application, the albums
 * taken from the folder in -Dalbums (each subfolder an album), the hot-apps stand-in running.
 * Prints what each screen shows and writes a PNG of each into target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        File albums = new File(System.getProperty("albums", "albums"));
        File[] folders = albums.listFiles(File::isDirectory);
        // listFiles gives null when the path is missing or is not a directory, which is the only
        // failure checked up front.
        if (folders == null) {
            throw new IllegalArgumentException("No album folder at " + albums.getAbsolutePath());
        }
        File storage = Environment.getExternalStorageDirectory();
        for (File folder : folders) {
            // Each folder is recreated by name directly under the external storage root.
            File target = new File(storage, folder.getName());
            target.mkdirs();
            // Only plain files are copied, so deeper subfolders are skipped; REPLACE_EXISTING lets
            // reruns overwrite earlier copies.
            for (File image : folder.listFiles(File::isFile)) {
                Files.copy(image.toPath(), new File(target, image.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        Host.installStandIns(RuntimeEnvironment.getApplication());

        // setup runs create, start and resume, so the splash is on screen before its text is read.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        System.out.println("Splash: " + texts(splash.get().getWindow().getDecorView()));
        Host.screenshot(splash.get(), new File("target/screen-splash.png"));

        Intent next = Host.runSplash(splash);
        if (next == null) {
            System.out.println("The splash did not hand over: loading the albums failed.");
            return;
        }

        // MainActivity is built with the intent the splash produced, so it sees the same extras.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView list = (RecyclerView) main.findViewById(cut.grid.R.id.rcv_photo_group);
        // Host.settle runs before the list's children are read, so pending work can finish first.
        Host.settle();
        System.out.println("Albums:");
        // Only the rows that are laid out are children, so a long album list prints just the rows
        // that fit.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + texts(list.getChildAt(i)));
        }
        Host.screenshot(main, new File("target/screen-albums.png"));
        System.out.println("Screenshots: target/screen-splash.png, target/screen-albums.png");
    }

    /**
     * Collects TextView text depth-first and joins the non-empty parts with " | "; a plain View
     * gives an empty string. For example, a row holding a "Camera" TextView and a "12" TextView
     * prints "Camera | 12".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String text = texts(group.getChildAt(i));
                if (!text.isEmpty()) {
                    out.append(out.length() == 0 ? "" : " | ").append(text);
                }
            }
        }
        return out.toString();
    }
}
