/*
 * Handles each CaptureResult posted to the helper's resultHandler, on that handler's thread. It
 * first calls onResultReady, then shows a toast for error results or notifies resultListener on
 * cancellation and success.
 */
package com.common.image;

import android.os.Handler;
import android.os.Message;

import com.common.utils.R;
import com.common.util.ToastHelper;

class ResultHandlerCallback implements Handler.Callback {
    final ImageCaptureHelper owner;

    ResultHandlerCallback(ImageCaptureHelper owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            // onResultReady runs for every result, errors included, and its exceptions are
            // swallowed so the result is still dispatched.
            owner.onResultReady();
        } catch (Exception e) {
            e.printStackTrace();
        }

        CaptureResult result = (CaptureResult) msg.obj;
        switch (result) {
            case NO_CAMERA_DEVICE:
                ToastHelper.showToast(owner.getActivity(), R.string.msg_no_camera);
                break;
            case NO_CAMERA_APP_FOUND:
                ToastHelper.showToast(owner.getActivity(), R.string.msg_no_camera_app);
                break;
            case NO_ALBUM_APP_FOUND:
                ToastHelper.showToast(owner.getActivity(), R.string.msg_no_album_app);
                break;
            case SAVE_IMAGE_FAILED:
                ToastHelper.showToast(owner.getActivity(), R.string.msg_save_image_error);
                break;
            case CANCEL:
                // resultListener must be set before a CANCEL or NONE result arrives, because it is
                // used here without a check.
                owner.resultListener.onPickCancelled();
                break;
            case FORMAT_NOT_SUPPORT:
                ToastHelper.showToast(owner.getActivity(), R.string.msg_format_not_support);
                break;
            case NONE:
                // At this point filePath is the saved output file that ImageProcessTask set.
                owner.resultListener.openCropper(owner.filePath);
                break;
        }

        // Returning true marks the message as handled, so the Handler's own handleMessage is not
        // called too.
        return true;
    }
}
