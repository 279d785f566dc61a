/*
 * Holds an optional charge id and type, a percentage stored as a Long, and an enabled flag, and
 * carries them across an Android Parcel. writeToParcel and createFromParcel must use the same
 * field order: id, type, percentageDecimal, then isEnabled.
 */
package com.calvotro.sdk.gosdk.core.domain.model

import android.os.Parcel
import android.os.Parcelable

data class AdditionalCharge(
    val id: String? = null,
    val type: String? = null,
    val percentageDecimal: Long = 0L,
    val isEnabled: Boolean = false
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(type)
        parcel.writeLong(percentageDecimal)
        // The flag is written as an int, 1 for true and 0 for false; createFromParcel treats any
        // nonzero int as true.
        parcel.writeInt(if (isEnabled) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<AdditionalCharge> {
        override fun createFromParcel(parcel: Parcel): AdditionalCharge {
            return AdditionalCharge(
                id = parcel.readString(),
                type = parcel.readString(),
                percentageDecimal = parcel.readLong(),
                isEnabled = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<AdditionalCharge?> {
            return arrayOfNulls(size)
        }
    }
}
