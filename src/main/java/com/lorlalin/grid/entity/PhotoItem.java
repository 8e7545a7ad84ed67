/*
 * Describes one image found on the device as a numeric id plus a file path, and is written to and
 * read from a Parcel in the fixed order id, then path.
 */
package com.lorlalin.grid.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class PhotoItem implements Parcelable {

    public static final Creator<PhotoItem> CREATOR = new PhotoItemCreator();

    private long id = 0;
    private String filePath;

    public PhotoItem(long id, String filePath) {
        this.id = id;
        this.filePath = filePath;
    }

    protected PhotoItem(Parcel in) {
        this.id = in.readLong();
        this.filePath = in.readString();
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Builds a file-scheme URI string from the path; a null path makes the File constructor throw,
     * which is caught, so null is returned.
     */
    public String getUri() {
        String uri = null;
        try {
            uri = Uri.fromFile(new File(this.filePath)).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // For example, id 7 and path /a/b.jpg give PhotoEntity [id=7, filePath=/a/b.jpg].
        return "PhotoEntity [id=" + this.id + ", filePath=" + this.filePath + "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.filePath);
    }

}
