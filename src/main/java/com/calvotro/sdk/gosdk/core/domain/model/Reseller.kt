/*
 * Parcels a reseller's id, name and support phone as three nullable strings, read back in the
 * order they are written.
 */
package com.calvotro.sdk.gosdk.core.domain.model

import android.os.Parcel
import android.os.Parcelable

data class Reseller(
    val id: String?,
    val name: String?,
    val supportPhone: String?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(supportPhone)
    }

    /**
     * A companion named CREATOR becomes the static CREATOR field that Android needs to rebuild the
     * object from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Reseller> {
        override fun createFromParcel(parcel: Parcel): Reseller =
            Reseller(parcel.readString(), parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<Reseller?> = arrayOfNulls(size)
    }
}
