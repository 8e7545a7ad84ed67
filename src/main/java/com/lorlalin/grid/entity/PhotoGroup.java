/*
 * Holds one album's name and its ordered list of PhotoItem entries, and lets the group travel
 * through Bundles or Intents as a Parcelable. The parcel constructor and writeToParcel must keep
 * the same field order, name first and then items, or restored groups come back scrambled.
 */
package com.lorlalin.grid.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoGroup implements Parcelable {

    public static final Creator<PhotoGroup> CREATOR = new PhotoGroupCreator();

    private String name = "";
    private List<PhotoItem> items;

    protected PhotoGroup(Parcel in) {
        this.name = in.readString();
        this.items = new ArrayList<>();
        // readList needs PhotoItem's class loader to find its CREATOR and rebuild each entry.
        in.readList(this.items, PhotoItem.class.getClassLoader());
    }

    public PhotoGroup(String name) {
        this.name = name;
        this.items = new ArrayList<PhotoItem>();
    }

    public String getName() {
        return name;
    }

    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the live list, not a copy; PhotoScanTask adds entries through it.
     */
    public List<PhotoItem> getItems() {
        return items;
    }

    public String getCoverUri() {
        String uri = null;
        try {
            // An empty group makes get(0) throw, which is caught, so the method returns null.
            uri = Uri.fromFile(new File(items.get(0).getFilePath())).toString();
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
        StringBuilder buf = new StringBuilder();
        for (PhotoItem en : items) {
            buf.append(en.toString() + " \n");
        }
        return buf.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeList(this.items);
    }
}
