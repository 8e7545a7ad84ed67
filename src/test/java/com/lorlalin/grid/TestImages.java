/*
 * Draws test images pixel by pixel from a Pixels callback into an ARGB_8888 bitmap, saves them as
 * PNG and returns the same File. solid fills the image with one colour, and inAlbum places a 60 by
 * 40 solid image in an album folder under external storage.
 */
package com.lorlalin.grid;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the image files that the tests work on.
 */
public class TestImages {

    public interface Pixels {
        int color(int x, int y);
    }

    public static File write(File file, int width, int height, Pixels pixels) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                bitmap.setPixel(x, y, pixels.color(x, y));
            }
        }
        // The parent folders must exist before FileOutputStream opens the file. The file therefore
        // needs a parent path, because otherwise getParentFile gives null.
        file.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return file;
    }

    public static File solid(File file, int width, int height, int color) throws IOException {
        return write(file, width, height, (x, y) -> color);
    }

    /**
     * An image in external storage, in the album folder given.
     */
    public static File inAlbum(String album, String name, int color) throws IOException {
        return solid(new File(new File(Environment.getExternalStorageDirectory(), album), name), 60, 40, color);
    }
}
