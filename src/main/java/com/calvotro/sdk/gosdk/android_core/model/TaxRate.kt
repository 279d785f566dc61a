/*
 * Parcels a tax rate as two strings, two longs and an int, in the order they are declared. CREATOR
 * reads them back in that same order.
 */
package com.calvotro.sdk.gosdk.android_core.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A tax on an item: a rate where 1000000 is 10 percent, and/or a flat amount in cents per unit.
 */
data class TaxRate(
    var id: String? = null,
    var name: String? = null,
    var rate: Long = 0,
    var taxAmount: Long = 0,
    var isDefault: Boolean = false
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeLong(rate)
        out.writeLong(taxAmount)
        // isDefault is written as 1 or 0 and comes back true for any nonzero int.
        out.writeInt(if (isDefault) 1 else 0)
    }

    companion object {
        /**
         * Divisor for rate: 1000000 / RATE_SCALE = 0.1, which is the 10 percent in the class
         * comment.
         */
        const val RATE_SCALE = 10_000_000L

        @JvmField
        val CREATOR: Parcelable.Creator<TaxRate> = object : Parcelable.Creator<TaxRate> {
            override fun createFromParcel(parcel: Parcel) =
                TaxRate(parcel.readString(), parcel.readString(), parcel.readLong(), parcel.readLong(), parcel.readInt() != 0)

            override fun newArray(size: Int) = arrayOfNulls<TaxRate>(size)
        }
    }
}
