/*
 * Wraps an account id string with value equality and Parcelable support.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * Id of an account (the host account's uuid). {@link #toString()} is the raw value, so it can name
 * files.
 */
public final class AccountId implements Parcelable {

    /**
     * Reads the single string that writeToParcel writes; both sides must keep that order and
     * content in step.
     */
    public static final Creator<AccountId> CREATOR = new Creator<AccountId>() {
        @Override
        public AccountId createFromParcel(Parcel in) {
            return new AccountId(in.readString());
        }

        @Override
        public AccountId[] newArray(int size) {
            return new AccountId[size];
        }
    };

    private final String value;

    /**
     * The value must not be null, because equals and hashCode dereference it.
     */
    public AccountId(@NonNull String value) {
        this.value = value;
    }

    @NonNull
    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        // Two ids are equal when they wrap equal strings; null or any other type is never equal.
        return other instanceof AccountId && value.equals(((AccountId) other).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return value;
    }

    @Override
    public int describeContents() {
        // The parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
    }
}
