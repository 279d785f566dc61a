/*
 * Holds a customer's id and name as nullable strings. It is a data class for value equality and a
 * Parcelable whose write order (id, firstName, lastName) Creator reads back in the same sequence.
 */
package com.calvotro.sdk.gosdk.android_core.model

import android.os.Parcel
import android.os.Parcelable

data class Customer (
    val id: String? = null,
    val firstName: String? = null,
    val lastName: String? = null
): Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(firstName)
        out.writeString(lastName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Customer> = Creator()
    }

    class Creator : Parcelable.Creator<Customer> {
        /**
         * The three reads must match the three writes in writeToParcel one for one.
         */
        override fun createFromParcel(parcel: Parcel) = Customer(
            parcel.readString(), // id
            parcel.readString(), // firstName
            parcel.readString()  // lastName
        )
        override fun newArray(size: Int) = arrayOfNulls<Customer>(size)
    }
}
