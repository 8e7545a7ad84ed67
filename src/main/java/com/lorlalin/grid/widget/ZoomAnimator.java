/*
 * Steps a zoom animation for CropImageView. Each run sets the supplement scale to the start scale
 * plus the per-millisecond rate times the elapsed time, about a fixed pivot. It then reposts
 * itself on the view's handler until the duration has passed.
 */
package com.lorlalin.grid.widget;

class ZoomAnimator implements Runnable {

    final CropImageView view;
    final float duration;
    final long startTime;
    final float startScale;
    final float scaleDelta;
    final float pivotX;
    final float pivotY;

    ZoomAnimator(final CropImageView view, final float duration, final long startTime, final float startScale, final float scaleDelta, final float pivotX, final float pivotY) {
        this.view = view;
        this.duration = duration;
        this.startTime = startTime;
        this.startScale = startScale;
        this.scaleDelta = scaleDelta;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    @Override
    public void run() {
        final long currentTime = System.currentTimeMillis();
        // Elapsed time is capped at the duration, so the last frame lands exactly on the target
        // scale.
        final float currentMs = Math.min(duration, currentTime - startTime);
        final float targetScale = this.startScale + (scaleDelta * currentMs);
        view.scaleAt(targetScale, pivotX, pivotY);

        if (currentMs < duration) {
            view.handler.post(this);
        }
    }
}
