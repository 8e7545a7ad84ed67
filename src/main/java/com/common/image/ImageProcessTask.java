/*
 * Runs off the calling thread to turn a picked or captured image into the output file. It works
 * out the source path and rotation, decodes and scales to the owner's output size, rotates, saves
 * with the owner's compress format, and recycles the bitmap. Each path ends by posting a
 * CaptureResult to the owner's resultHandler. On success it leaves owner.filePath pointing at the
 * saved file.
 */
package com.common.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.common.util.bitmap.BitmapUtils;

import java.io.File;

class ImageProcessTask implements Runnable {
    final ImageCaptureHelper owner;
    final int requestCode;
    final Intent data;
    final File file;

    ImageProcessTask(ImageCaptureHelper owner, int requestCode, Intent data, File file) {
        this.owner = owner;
        this.requestCode = requestCode;
        this.data = data;
        this.file = file;

    }

    @Override
    public void run() {
        try {
            int rotation = 0;
            if (requestCode == 10087) {
                //图片来源于相册
                Uri uri = data.getData();
                if (uri == null) {
                    //获得图片来源失败
                    owner.pendingMessage = owner.resultHandler.obtainMessage();
                    owner.pendingMessage.obj = CaptureResult.CANCEL;
                    owner.resultHandler.sendMessage(owner.pendingMessage);
                    return;
                }
                owner.filePath = BitmapUtils.getPathFromUri(owner.getActivity(), uri);
                // Rotation is read from the URI only when it is not a file URI, so a file URI
                // keeps rotation 0. A URI with no scheme throws here and ends up as CANCEL in the
                // outer catch.
                if (uri.getScheme().compareToIgnoreCase("file") != 0) {
                    rotation = BitmapUtils.getRotationFromUri(owner.getActivity(), uri);
                }

            }
            if (requestCode == 10086) {
                //图片来源于拍照
                rotation = BitmapUtils.getRotationFromPath(owner.filePath);
            }
            Bitmap bitmap;
            try {
                // Decoding, scaling and rotating all use the owner's outputWidth and outputHeight,
                // so these must be set before the activity result arrives.
                bitmap = BitmapUtils.decodeBitmap(owner.filePath, owner.outputWidth, owner.outputHeight);
                bitmap = BitmapUtils.scaleBitmap(bitmap, owner.outputWidth, owner.outputHeight);
                bitmap = BitmapUtils.rotateBitmap(bitmap, rotation);
                // filePath switches to the output file only after processing succeeds; a decode
                // failure leaves it at the source path.
                owner.filePath = file.getAbsolutePath();
            } catch (Exception exp) {
                exp.printStackTrace();
                owner.pendingMessage = owner.resultHandler.obtainMessage();
                owner.pendingMessage.obj = CaptureResult.FORMAT_NOT_SUPPORT;
                owner.resultHandler.sendMessage(owner.pendingMessage);
                return;
            }
            try {
                // Saved at quality 100 in owner.compressFormat. The finally block recycles the
                // bitmap on success and on failure, after the result message has been queued.
                BitmapUtils.saveBitmap(bitmap, owner.filePath, owner.compressFormat, 100);
                owner.pendingMessage = owner.resultHandler.obtainMessage();
                owner.pendingMessage.obj = CaptureResult.NONE;
                owner.resultHandler.sendMessage(owner.pendingMessage);
            } catch (Exception exp) {
                exp.printStackTrace();
                owner.pendingMessage = owner.resultHandler.obtainMessage();
                owner.pendingMessage.obj = CaptureResult.SAVE_IMAGE_FAILED;
                owner.resultHandler.sendMessage(owner.pendingMessage);
            } finally {
                BitmapUtils.recycleBitmap(bitmap);
            }
        } catch (Exception exp) {
            // Unexpected errors, such as a null data intent for an album result, are reported as
            // CANCEL.
            exp.printStackTrace();
            owner.pendingMessage = owner.resultHandler.obtainMessage();
            owner.pendingMessage.obj = CaptureResult.CANCEL;
            owner.resultHandler.sendMessage(owner.pendingMessage);
        }
    }
}
