/*
 * Tax categories that can travel in a Parcel as their constant name and can be parsed from text.
 */
package com.calvotro.sdk.gosdk.android_core.model.enums

import android.os.Parcel
import android.os.Parcelable

enum class TaxType : Parcelable {
    INTERNAL_TAX,
    VAT_EXEMPT,
    VAT_NON_TAXABLE,
    VAT_TAXABLE;

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.name)
    }

    companion object {
        @JvmStatic
        fun getByValue(value: String?): TaxType? {
            return try {
                valueOf(value ?: "")
            } catch (e: IllegalArgumentException) {
                null
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<TaxType> =
            object : Parcelable.Creator<TaxType> {
                // Reads back the name written by writeToParcel. A null string throws from !!, and
                // an unknown name throws from valueOf.
                override fun createFromParcel(parcel: Parcel): TaxType {
                    return valueOf(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<TaxType?> {
                    return arrayOfNulls(size)
                }
            }
    }

}
