/*
 * Holds an optional id and name and writes them to a Parcel as two strings, id first.
 */
package com.calvotro.sdk.gosdk.core.domain.model

import android.os.Parcel
import android.os.Parcelable

data class Entitlement(
    val id: String? = null,
    val name: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.id)
        parcel.writeString(this.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Entitlement> = object : Parcelable.Creator<Entitlement> {
            override fun createFromParcel(parcel: Parcel): Entitlement {
                // Kotlin evaluates arguments left to right, so the first read fills id and the
                // second fills name, matching the write order. Null values pass through as null.
                return Entitlement(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<Entitlement?> {
                return arrayOfNulls(size)
            }
        }
    }
}
