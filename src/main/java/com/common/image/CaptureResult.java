/*
 * The outcomes of a camera or album pick: one success and six ways to fail.
 */
package com.common.image;

/**
 * Outcome of a pick; NONE means the image was saved and is ready.
 */
public enum CaptureResult {
    NONE, CANCEL, NO_CAMERA_DEVICE, NO_CAMERA_APP_FOUND, NO_ALBUM_APP_FOUND, SAVE_IMAGE_FAILED, FORMAT_NOT_SUPPORT
}
