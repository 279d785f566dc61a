/*
 * Holds an optional id and name and parcels them as two nullable strings. createFromParcel reads
 * them back in the order writeToParcel writes them, so null values survive the round trip.
 */
package com.calvotro.sdk.gosdk.core.data.model

import android.os.Parcel
import android.os.Parcelable

data class Module(
    val id: String?,
    val name: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<Module> {
        /**
         * There is no null check here, because readString can return the null that writeString
         * stored.
         */
        override fun createFromParcel(parcel: Parcel): Module {
            return Module(
                id = parcel.readString(),
                name = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Module?> {
            return arrayOfNulls(size)
        }
    }
}
