/*
 * Rebuilds PhotoGroup objects from a Parcel by passing it to the group's protected constructor,
 * which this class can reach because both share a package.
 */
package com.lorlalin.grid.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class PhotoGroupCreator implements Parcelable.Creator<PhotoGroup> {
    PhotoGroupCreator() {
    }

    public PhotoGroup createGroup(Parcel source) {
        return new PhotoGroup(source);
    }

    public PhotoGroup[] newGroupArray(int size) {
        // Every slot of the returned array starts as null.
        return new PhotoGroup[size];
    }

    @Override
    public PhotoGroup createFromParcel(Parcel source) {
        return createGroup(source);
    }

    @Override
    public PhotoGroup[] newArray(int size) {
        return newGroupArray(size);
    }
}
