/*
 * Parcels a server URL together with whether the server is available.
 */
package com.calvotro.sdk.gosdk.core.domain.model

import android.os.Parcel
import android.os.Parcelable

/**
 * available is private, so isAvailable() is its only reader outside the class.
 */
data class Server(val url: String, private val available: Boolean) : Parcelable {

    fun isAvailable(): Boolean = available

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeInt(if (available) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<Server> {
        /**
         * url is never null when written, so the !! holds for Parcels made by writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): Server = Server(parcel.readString()!!, parcel.readInt() != 0)

        override fun newArray(size: Int): Array<Server?> = arrayOfNulls(size)
    }
}
