/*
 * Parcelable launch arguments, written field by field and read back by CREATOR.
 */
package com.meltarix.portal.android.inapppurchase.data

import android.os.Parcel
import android.os.Parcelable

/**
 * Launch arguments of the purchase screen. [entryPointId] names a CoCos entry point,
 * [activeProductId] the product the user already has (CoCos or Play id), if any.
 */
data class EntryPointIntentData(
    val entryPointId: String,
    val obfuscatedAccountId: String,
    val displayName: String,
    val brandName: String?,
    val activeProductId: String?,
    val campaign: String?,
    val variant: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Write order must match the read order in createFromParcel, since a parcel holds values
        // by position.
        parcel.writeString(entryPointId)
        parcel.writeString(obfuscatedAccountId)
        parcel.writeString(displayName)
        parcel.writeString(brandName)
        parcel.writeString(activeProductId)
        parcel.writeString(campaign)
        parcel.writeString(variant)
    }

    /**
     * Zero, since no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EntryPointIntentData> {
            // Non-null fields are read through orEmpty, so a null read becomes an empty string
            // instead of failing.
            override fun createFromParcel(parcel: Parcel) = EntryPointIntentData(
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )

            // Array form that Android uses when unparcelling arrays of this type.
            override fun newArray(size: Int): Array<EntryPointIntentData?> = arrayOfNulls(size)
        }
    }
}
