/*
 * Ties ImageCaptureHelper to one activity. takePhoto starts the camera capture into the given
 * file, and the activity must pass its onActivityResult here with that same file. The helper's
 * prepareImage hook shows a progress dialog and its onResultReady hook takes the dialog down
 * again.
 */
package com.common.image.picker;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.common.image.ImageCaptureHelper;
import com.common.image.OnImageSelectListener;
import com.common.widget.v4.SimpleProgressDialog;

import java.io.File;

/**
 * Takes a photo with the camera app and hands the processed image to the listener, showing a
 * progress dialog while it is processed.
 */
public class PhotoPicker extends ImageCaptureHelper {

    private final Activity activity;
    /**
     * Set by prepareImage and cleared by onResultReady; null when no dialog is up, which makes a
     * second dismissal a no-op.
     */
    private SimpleProgressDialog progressDialog;

    public PhotoPicker(Activity activity, OnImageSelectListener listener) {
        this.activity = activity;
        this.resultListener = listener;
        // The same bound that the crop screen decodes to.
        this.outputWidth = 1024;
        this.outputHeight = 1024;
    }

    public void takePhoto(File file) {
        startCameraCapture(file);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, File file) {
        handleActivityResult(requestCode, resultCode, data, file);
    }

    @Override
    protected void prepareImage() {
        progressDialog = new SimpleProgressDialog();
        // The cast requires the activity to be a FragmentActivity.
        progressDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), null);
    }

    @Override
    protected void onResultReady() {
        if (progressDialog != null) {
            progressDialog.dismissAllowingStateLoss();
            progressDialog = null;
        }
    }

    @Override
    protected Activity getActivity() {
        return activity;
    }
}
