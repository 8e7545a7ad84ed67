/*
 * Tests taking a photo with the camera. The take-photo view makes the PhotoPicker start a chooser
 * around ACTION_IMAGE_CAPTURE for a result. The test plays the camera app by writing
 * OutputFiles.cacheFile and delivering the result. The app then scales the image, turns it by its
 * EXIF orientation, saves it as OutputFiles.originalFile and opens CropActivity. Other tests cover
 * a device with no camera or no camera app, a cancelled capture and a file that is no image.
 */
package com.lorlalin.grid;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.common.image.OnImageSelectListener;
import com.common.image.picker.PhotoPicker;
import com.lorlalin.grid.task.OutputFiles;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cut.grid.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTest {
    /**
     * Robolectric's package manager shadow, used to turn the camera feature on or off and to
     * register a capture app.
     */
    private ShadowPackageManager packageManager;

    @Before
    public void setUp() throws Exception {
        Host.installStandIns(RuntimeEnvironment.getApplication());
        packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The directory must exist for the cache file to be written, and a file left by an earlier
        // test must not count as a capture.
        OutputFiles.cacheFile.getParentFile().mkdirs();
        OutputFiles.cacheFile.delete();
    }

    @After
    public void tearDown() {
        ImageLoader.getInstance().destroy();
    }

    /** A device with a camera and an app that answers ACTION_IMAGE_CAPTURE. */
    private void installCamera() {
        packageManager.setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        packageManager.addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        // Implicit intents passed to startActivity resolve only to activities whose filter
        // includes CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packageManager.addIntentFilterForActivity(camera, filter);
    }

    private static ShadowActivity.IntentForResult takePhoto(MainActivity main) {
        // Cleared first so only what the click starts is returned, and again afterwards so later
        // checks see only later starts; the result is null when nothing is started for a result.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.fl_take_photo_from_camera).performClick();
        Host.settle();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).clearNextStartedActivities();
        return started;
    }

    @Test
    public void aPhotoFromTheCameraIsScaledTurnedSavedAndCropped() throws Exception {
        installCamera();
        MainActivity main = AlbumsTest.launch();
        List<String> calls = new ArrayList<>();
        // Swaps in a picker whose listener records each callback and still forwards openCropper to
        // MainActivity, so the test can check which callbacks came.
        main.photoPicker = new PhotoPicker(main, new OnImageSelectListener() {
            @Override
            public void openCropper(String path) {
                calls.add("open");
                main.openCropper(path);
            }

            @Override
            public void onPickCancelled() {
                calls.add("cancel");
            }
        });

        ShadowActivity.IntentForResult chooser = takePhoto(main);
        // The picker's request code; the result must come back under it.
        assertEquals(10086, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent capture = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The platform hands the file on to the camera app as the URI that the media store gives it.
        Uri scanned = main.getContentResolver().call("media", "scan_file", OutputFiles.cacheFile.getAbsolutePath(), null)
                .getParcelable(Intent.EXTRA_STREAM);
        assertEquals(scanned, capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        // The camera app writes a 2048 x 1024 JPEG taken on its side.
        Bitmap photo = Bitmap.createBitmap(2048, 1024, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream os = new FileOutputStream(OutputFiles.cacheFile)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        ExifInterface exif = new ExifInterface(OutputFiles.cacheFile.getAbsolutePath());
        // ORIENTATION_ROTATE_90 marks the landscape pixels as needing a quarter turn.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // receiveResult finds the request code by the intent that was started, so the chooser
        // intent is passed back.
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, null);

        Intent[] crop = new Intent[1];
        // The array lets the lambda keep the intent it finds while polling in real time.
        Host.idleUntil(() -> (crop[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(CropActivity.class.getName(), crop[0].getComponent().getClassName());
        assertEquals(Uri.fromFile(OutputFiles.originalFile), crop[0].getData());
        BitmapFactory.Options saved = new BitmapFactory.Options();
        saved.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(OutputFiles.originalFile.getAbsolutePath(), saved);
        // 2048 x 1024 turned a quarter turn is 1024 x 2048, and halved that gives the saved 512 x
        // 1024.
        assertEquals(512, saved.outWidth);
        assertEquals(1024, saved.outHeight);
        Host.settle();
        // openCropper was called once and onPickCancelled never.
        assertEquals(Arrays.asList("open"), calls);
    }

    @Test
    public void withoutACameraOrACameraAppATellingToastShows() {
        packageManager.setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        MainActivity main = AlbumsTest.launch();
        // Without the camera feature nothing is started and msg_no_camera is shown.
        assertNull(takePhoto(main));
        assertEquals(main.getString(R.string.msg_no_camera), ShadowToast.getTextOfLatestToast());

        packageManager.setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // With the feature but no capture app registered, msg_no_camera_app is shown instead.
        assertNull(takePhoto(main));
        assertEquals(main.getString(R.string.msg_no_camera_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCancelledCaptureOpensNothing() {
        installCamera();
        MainActivity main = AlbumsTest.launch();
        ShadowActivity.IntentForResult chooser = takePhoto(main);

        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        Host.settle();

        // A cancelled result starts no crop screen and shows no toast.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFileThatIsNoImageIsReportedAsNotSupported() throws Exception {
        installCamera();
        MainActivity main = AlbumsTest.launch();
        ShadowActivity.IntentForResult chooser = takePhoto(main);
        try (FileOutputStream os = new FileOutputStream(OutputFiles.cacheFile)) {
            // Bytes that decode as no image make the app show msg_format_not_support and open
            // nothing.
            os.write("not an image".getBytes("UTF-8"));
        }

        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        Host.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(main.getString(R.string.msg_format_not_support), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
