/*
 * Finds or creates folders under the shared external storage directories and copies bytes between
 * files or streams. The path builders build on each other: a public directory of a given type, a
 * named subfolder inside it, then a file path in that subfolder. They create missing directories
 * along the way but never create the file itself. copyFile opens the two streams and hands them to
 * copyStream, which then owns and closes both.
 */
package com.common.file;

import android.os.Environment;

import com.common.util.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public static final File getPublicDir(String type) {
        File file = Environment.getExternalStoragePublicDirectory(type);
        if (!file.exists()) {
            // mkdirs also creates missing parents; its result is not checked.
            file.mkdirs();
        }

        return file;
    }

    public static final File getPublicSubDir(String type, String folderName) {
        File file = getPublicDir(type);
        File folder = new File(file, folderName);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    public static final File getPublicFile(String type, String folder, String filename) {
        File file = getPublicSubDir(type, folder);
        // Only the path is built; no file is created here.
        return new File(file, filename);
    }

    public static boolean copyFile(File from, File to) {
        if (from == null || to == null) {
            return false;
        }

        // Both must already exist as regular files, so a destination that does not exist yet makes
        // this return false.
        if (!from.isFile() || !to.isFile()) {
            return false;
        }

        FileInputStream is = null;
        try {
            is = new FileInputStream(from);
            // copyStream takes over both streams and closes them in its finally block.
            return copyStream(is, new FileOutputStream(to));
        } catch (FileNotFoundException e) {
            // Reached when either stream fails to open; the input is closed in case only the
            // output failed.
            IoUtils.close(is);
            return false;
        }
    }

    public static boolean copyStream(InputStream is, OutputStream os) {
        try {
            int bytesRead;
            // Copies in 1 KB chunks; read returns -1 at end of stream, and a short read writes
            // only bytesRead bytes.
            byte[] buffer = new byte[1024];
            while ((bytesRead = is.read(buffer, 0, buffer.length)) != -1) {
                os.write(buffer, 0, bytesRead);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // Closes both streams on success and on failure, so callers must not reuse them.
            IoUtils.close(is, os);
        }
    }

    public static final File getPicturesDir(String folderName) {
        return getPublicSubDir(Environment.DIRECTORY_PICTURES, folderName);
    }

    public static final File getPicturesFile(String folder, String filename) {
        return getPublicFile(Environment.DIRECTORY_PICTURES, folder, filename);
    }

    public static final File getDcimDir(String folderName) {
        return getPublicSubDir(Environment.DIRECTORY_DCIM, folderName);
    }

    public static final File getDcimFile(String folder, String filename) {
        return getPublicFile(Environment.DIRECTORY_DCIM, folder, filename);
    }
}
