/*
 * The callbacks that end an image pick, either with a path or as cancelled.
 */
package com.common.image;

public interface OnImageSelectListener {

    /**
     * Called with the path of the processed image.
     */
    void openCropper(String path);

    void onPickCancelled();
}
