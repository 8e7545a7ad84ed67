/*
 * Runs the owner's prepareImage on a Handler, printing and swallowing any exception so image
 * processing goes ahead regardless.
 */
package com.common.image;

class PreProcessTask implements Runnable {
    final ImageCaptureHelper owner;

    PreProcessTask(ImageCaptureHelper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.prepareImage();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }
}
