/*
 * Parcels an id and a phone number, both optional strings. writeToParcel and CREATOR must handle
 * the same fields in the same order, because a parcel stores values without their names.
 */
package com.calvotro.sdk.gosdk.android_core.model

import android.os.Parcel
import android.os.Parcelable

data class PhoneNumber(
    val id: String? = null,
    val phoneNumber: String? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(phoneNumber)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhoneNumber> = object : Parcelable.Creator<PhoneNumber> {
            override fun createFromParcel(parcel: Parcel) = PhoneNumber(parcel.readString(), parcel.readString())

            override fun newArray(size: Int) = arrayOfNulls<PhoneNumber>(size)
        }
    }
}
