/*
 * Rebuilds PhotoItem objects from a Parcel by passing it to the item's protected constructor,
 * reachable here because both share a package.
 */
package com.lorlalin.grid.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class PhotoItemCreator implements Parcelable.Creator<PhotoItem> {
    PhotoItemCreator() {
    }

    public PhotoItem createItem(Parcel source) {
        return new PhotoItem(source);
    }

    public PhotoItem[] newItemArray(int size) {
        // Every slot of the returned array starts as null.
        return new PhotoItem[size];
    }

    @Override
    public PhotoItem createFromParcel(Parcel source) {
        return createItem(source);
    }

    @Override
    public PhotoItem[] newArray(int size) {
        return newItemArray(size);
    }
}
