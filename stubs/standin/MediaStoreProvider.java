// Stand-in for the device's media store, which Robolectric lacks: a content provider for the
// "media" authority that lists the JPEG and PNG files really present under external storage, each
// folder an album, and scans a file into its content URI as the platform asks when a file URI
// leaves the app. The start and the tests register it; the app's manifest does not.
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
    private static final String[] COLUMNS = {"_id", "bucket_display_name", "_data", "mime_type", "date_modified"};

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Honours the selection arguments as the mime types to keep, an id at the end of the URI, and
     * date_modified as the sort order.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The selection string is ignored, whereas the platform store applies it as an SQL where
        // clause.
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), files);
        Collections.sort(files, Comparator.comparing(File::getAbsolutePath));
        // Only the exact order date_modified sorts, and only ascending. The platform store takes
        // any SQL order, so "date_modified DESC" here keeps path order.
        if ("date_modified".equals(sortOrder)) {
            Collections.sort(files, Comparator.comparingLong(File::lastModified));
        }
        long wantedId = uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+")
                ? ContentUris.parseId(uri) : -1;

        String[] columns = projection == null ? COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (File file : files) {
            long id = idOf(file);
            String mimeType = mimeType(file);
            if ((wantedId >= 0 && id != wantedId)
                    || (selectionArgs != null && !Arrays.asList(selectionArgs).contains(mimeType))) {
                continue;
            }
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                switch (columns[i]) {
                    case "_id": row[i] = id; break;
                    case "bucket_display_name": row[i] = file.getParentFile().getName(); break;
                    case "_data": row[i] = file.getAbsolutePath(); break;
                    case "mime_type": row[i] = mimeType; break;
                    case "date_modified": row[i] = file.lastModified() / 1000; break;
                    default: row[i] = null;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static long idOf(File file) {
        return file.getAbsolutePath().hashCode() & 0x7fffffffL;
    }

    /**
     * "scan_file" answers the content URI of the file in the extra stream.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        if ("scan_file".equals(method)) {
            out.putParcelable(Intent.EXTRA_STREAM,
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, idOf(new File(arg))));
        }
        return out;
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, out);
            } else if (mimeType(child) != null) {
                out.add(child);
            }
        }
    }

    private static String mimeType(File file) {
        String name = file.getName().toLowerCase();
        if (name.endsWith(".png")) {
            return "image/png";
        }
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        // This gives null for every URI, whereas the platform store answers MIME types for its
        // URIs.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Nothing is stored and null is returned, whereas the platform store adds a row and
        // returns its URI.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Nothing is removed and 0 is returned, whereas the platform store deletes the matching
        // rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
