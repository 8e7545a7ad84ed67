/*
 * Static bitmap helpers for picked images. They decode within a bound from a content URI or a file
 * path, scale and rotate while recycling the bitmap they replace, and read a photo's path and
 * orientation from the media store or from EXIF. They also write a bitmap to a file. Decoding
 * takes two passes: a bounds-only pass feeds computeSampleSize, then a real decode runs at that
 * power-of-two sample size.
 */
package com.common.util.bitmap;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.common.util.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    /**
     * Decodes the image behind the URI, at most width by height; null when it can't be read as an
     * image.
     */
    public static Bitmap decodeUri(ContentResolver resolver, Uri uri, int width, int height) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size into options and allocates no pixels.
        options.inJustDecodeBounds = true;
        InputStream is = resolver.openInputStream(uri);
        try {
            BitmapFactory.decodeStream(is, null, options);
        } finally {
            IoUtils.close(is);
        }
        options.inSampleSize = computeSampleSize(options, width, height);
        // The first pass has consumed the stream, so the URI is opened again for the real decode.
        options.inJustDecodeBounds = false;
        is = resolver.openInputStream(uri);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
            // Sampling only gets within a factor of two, so scaleBitmap trims the result to the
            // exact bound. For example, 4000x3000 into 1024x1024 samples by 2 to 2000x1500, then
            // scales by 0.512 to 1024x768.
            return bitmap == null ? null : scaleBitmap(bitmap, width, height);
        } finally {
            IoUtils.close(is);
        }
    }

    /**
     * Decodes the file, subsampled by powers of two while it stays at least width by height;
     * throws when the file is not an image.
     */
    public static Bitmap decodeBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // No scaling follows, so the bitmap can be larger than width by height. For example, a
        // 3000x1000 file at 1024x256 samples by 2 to 1500x500.
        options.inSampleSize = computeSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IllegalArgumentException("Not a supported image: " + path);
        }
        return bitmap;
    }

    /**
     * Returns the largest power of two that still leaves both sides at or above the bound after
     * sampling. It returns 1 when the image is already smaller, so 800x600 at 1024x1024 stays at
     * 1.
     */
    private static int computeSampleSize(BitmapFactory.Options options, int width, int height) {
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * Shrinks the bitmap, keeping its ratio, until it fits in width by height; a bitmap that fits
     * is returned as it is.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // The smaller ratio is the one that fits both sides. For example, 500x2000 into 1024x1024
        // gives min(2.048, 0.512) = 0.512, which yields 256x1024.
        float scale = Math.min(width * 1.0f / bitmap.getWidth(), height * 1.0f / bitmap.getHeight());
        // A ratio of 1 or more means no side is too big, so the bitmap is never enlarged.
        if (scale >= 1) {
            return bitmap;
        }
        // Math.max keeps each side at least one pixel wide for very thin images, where rounding
        // could otherwise give 0.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        // The source is recycled only when a new bitmap came back, so callers must stop using the
        // bitmap they passed in once they get a different one.
        if (scaled != bitmap) {
            recycleBitmap(bitmap);
        }
        return scaled;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        // Multiples of 360, including 0 and -360, skip the copy and return the same bitmap.
        if (degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // A turn of 90 or 270 degrees swaps width and height in the new bitmap.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            recycleBitmap(bitmap);
        }
        return rotated;
    }

    /**
     * The file path of a file URI, or the _data column of a content URI; null when unknown.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        // A file URI carries the path itself; any other URI goes through queryString, which gives
        // null when there is no row or the query throws.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return queryString(context, uri, "_data");
    }

    /**
     * The orientation column of a media store URI in degrees, 0 when it has none.
     */
    public static int getRotationFromUri(Context context, Uri uri) {
        // A missing value and a non-numeric value both give 0, so callers can always rotate by the
        // result.
        String orientation = queryString(context, uri, "orientation");
        try {
            return orientation == null ? 0 : Integer.parseInt(orientation);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Reads one column of the first row as a string. A null cursor, an empty cursor or any
     * exception gives null, and the cursor is closed in every case.
     */
    private static String queryString(Context context, Uri uri, String column) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * The clockwise turn that the file's EXIF orientation asks for, 0 when it has none.
     */
    public static int getRotationFromPath(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Mirrored and transposed orientations fall to the default and give 0, as does a file
            // that can't be read.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static void saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) throws IOException {
        saveBitmap(bitmap, new File(path), format, quality);
    }

    /**
     * Writes over any existing file. Lossless formats such as PNG ignore quality. A false from
     * compress becomes an IOException, and the stream is closed either way.
     */
    public static void saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) throws IOException {
        FileOutputStream os = new FileOutputStream(file);
        try {
            if (!bitmap.compress(format, quality, os)) {
                throw new IOException("Could not write " + file);
            }
        } finally {
            IoUtils.close(os);
        }
    }

    /**
     * Null and already recycled bitmaps are ignored, so calling this twice does no harm.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
