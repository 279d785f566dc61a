/*
 * Holds one email address and its id as a data class that Android passes as a Parcelable. The id
 * goes into the parcel first and the address second, and Creator reads them back in that same
 * order.
 */
package com.calvotro.sdk.gosdk.android_core.model

import android.os.Parcel
import android.os.Parcelable

data class EmailAddress(
    val id: String? = null,
    val emailAddress: String? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(emailAddress)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EmailAddress> = Creator()
    }

    class Creator : Parcelable.Creator<EmailAddress> {
        /**
         * Each readString takes the next positional value.
         */
        override fun createFromParcel(parcel: Parcel) = EmailAddress(
            parcel.readString(), // id
            parcel.readString() // emailAddress
        )

        override fun newArray(size: Int) = arrayOfNulls<EmailAddress>(size)
    }
}
