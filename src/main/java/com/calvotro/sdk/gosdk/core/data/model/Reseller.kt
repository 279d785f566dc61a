/*
 * Carries a reseller's id, name and support phone as a Parcelable so it can pass between Android
 * components, and converts to the domain-layer Reseller through toReseller.
 */
package com.calvotro.sdk.gosdk.core.data.model

import android.os.Parcel
import android.os.Parcelable

data class Reseller(
    val id: String?,
    val name: String?,
    val supportPhone: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the three strings in a fixed order, and createFromParcel must read them back in this
     * same order: id, name, supportPhone.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(supportPhone)
    }

    fun toReseller(): com.calvotro.sdk.gosdk.core.domain.model.Reseller = com.calvotro.sdk.gosdk.core.domain.model.Reseller(
        id, name, supportPhone)
    companion object CREATOR : Parcelable.Creator<Reseller> {
        override fun createFromParcel(parcel: Parcel): Reseller {
            return Reseller(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Reseller?> {
            return arrayOfNulls(size)
        }
    }
}
