/*
 * Parcels a service charge as two strings, an int and a long, in the order they are declared.
 * CREATOR rebuilds it by reading them back in that same order.
 */
package com.calvotro.sdk.gosdk.android_core.model

import android.os.Parcel
import android.os.Parcelable

/** A charge on the whole order, as a percentage of its discounted subtotal; 100 in percentageDecimal is 1 percent. */
data class ServiceCharge(
    var id: String? = null,
    var name: String? = null,
    var enabled: Boolean = false,
    var percentageDecimal: Long = 0
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        // enabled is written as the int 1 or 0, and createFromParcel reads any nonzero int back as
        // true.
        out.writeInt(if (enabled) 1 else 0)
        // Under the scale in the class comment, a value of 1500 here means 15 percent.
        out.writeLong(percentageDecimal)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ServiceCharge> = object : Parcelable.Creator<ServiceCharge> {
            override fun createFromParcel(parcel: Parcel) =
                ServiceCharge(parcel.readString(), parcel.readString(), parcel.readInt() != 0, parcel.readLong())

            override fun newArray(size: Int) = arrayOfNulls<ServiceCharge>(size)
        }
    }
}
