package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * A file or folder of the online storage.
 */
public class Resource implements Parcelable {

    public static final Creator<Resource> CREATOR = new Creator<Resource>() {
        @Override
        public Resource createFromParcel(Parcel in) {
            return new Resource(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public Resource[] newArray(int size) {
            return new Resource[size];
        }
    };

    private final String id;
    private final String name;
    private final String mimeType;
    private final String thumbnailUri;

    public Resource(String id, String name, @Nullable String mimeType, @Nullable String thumbnailUri) {
        this.id = id;
        this.name = name;
        this.mimeType = mimeType;
        this.thumbnailUri = thumbnailUri;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Nullable
    public String getMimeType() {
        return mimeType;
    }

    @Nullable
    public String getThumbnailUri() {
        return thumbnailUri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(mimeType);
        dest.writeString(thumbnailUri);
    }
}
