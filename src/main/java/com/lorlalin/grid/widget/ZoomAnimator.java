package com.lorlalin.grid.widget;

class ZoomAnimator implements Runnable {

    final CropImageView view;
    final float targetScale;
    final long startTime;
    final float startScale;
    final float scaleDelta;
    final float pivotX;
    final float pivotY;

    ZoomAnimator(final CropImageView view, final float duration, final long startTime, final float startScale, final float scaleDelta, final float pivotX, final float pivotY) {
        this.view = view;
        // targetScale holds the animation duration in milliseconds.
        this.targetScale = duration;
        this.startTime = startTime;
        this.startScale = startScale;
        this.scaleDelta = scaleDelta;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    @Override
    public void run() {
        final long currentTime = System.currentTimeMillis();
        final float currentMs = Math.min(targetScale, currentTime - startTime);
        final float targetScale = this.startScale + (scaleDelta * currentMs);
        view.scaleAt(targetScale, pivotX, pivotY);

        if (currentMs < this.targetScale) {
            view.handler.post(this);
        }
    }
}
