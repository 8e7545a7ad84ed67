/*
 * Picks an image from the camera or the album and turns it into a scaled, rotated output file.
 * startCameraCapture launches the capture chooser, and the hosting activity must pass its result
 * to handleActivityResult. That method posts prepareImage to a Handler and processes the picture
 * on a background thread through ImageProcessTask. Results, including cancellation and a missing
 * camera, are posted as a CaptureResult to resultHandler, whose ResultHandlerCallback calls
 * onResultReady and then shows a message or notifies resultListener.
 */
package com.common.image;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.common.utils.R;
import com.common.screen.ScreenUtils;

import java.io.File;

public abstract class ImageCaptureHelper {

    protected Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
    protected int outputWidth;
    protected int outputHeight;
    protected OnImageSelectListener resultListener;

    /**
     * Holds the camera target path, or the album source path once an album image is processed.
     * After successful processing it holds the output file path that is passed to the cropper.
     */
    String filePath = "";

    /**
     * Created during field initialisation, so results are delivered on the looper of the thread
     * that constructed the helper, and that thread must have a Looper.
     */
    Handler resultHandler = new Handler(new ResultHandlerCallback(this));

    protected Message pendingMessage;

    protected abstract void prepareImage();

    protected abstract void onResultReady();

    protected abstract Activity getActivity();

    public void handleActivityResult(int requestCode, int resultCode, Intent data, final File file) {
        if (resultCode == Activity.RESULT_OK) {
            // 10087: album, 10086: camera
            if ((requestCode == 10087
                    || requestCode == 10086)) {
                // prepareImage is posted to the calling thread's looper while decoding runs on a
                // new thread. Other request codes with RESULT_OK are ignored.
                new Handler().post(new PreProcessTask(this));
                new Thread(new ImageProcessTask(this, requestCode, data, file)).start();
            }
        } else {
            pendingMessage = resultHandler.obtainMessage();
            pendingMessage.obj = CaptureResult.CANCEL;
            resultHandler.sendMessage(pendingMessage);
        }
    }

    public void startCameraCapture(File file) {
        filePath = file.getAbsolutePath();
        if (ScreenUtils.hasSystemFeature(getActivity(), PackageManager.FEATURE_CAMERA)) {
            Intent intentCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (ScreenUtils.isIntentResolvable(getActivity(), intentCapture)) {
                intentCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                Intent chooser = Intent.createChooser(intentCapture, getActivity().getString(R.string.str_complete_action_using));
                getActivity().startActivityForResult(chooser, 10086);
            } else {
                pendingMessage = resultHandler.obtainMessage();
                pendingMessage.obj = CaptureResult.NO_CAMERA_APP_FOUND;
                resultHandler.sendMessage(pendingMessage);
            }
        } else {
            pendingMessage = resultHandler.obtainMessage();
            pendingMessage.obj = CaptureResult.NO_CAMERA_DEVICE;
            resultHandler.sendMessage(pendingMessage);
        }
    }
}
