/*
 * Runs matrix setup for a bitmap once CropImageView has been laid out, then recomputes the view's
 * zoom cap from its current bitmap.
 */
package com.lorlalin.grid.widget;

import android.graphics.Bitmap;

class DeferredBitmapSetter implements Runnable {

    final CropImageView view;
    final Bitmap bitmap;

    DeferredBitmapSetter(final CropImageView view, final Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        view.setupMatrix(bitmap);
        view.maxScale = view.computeMaxScale();
    }
}
