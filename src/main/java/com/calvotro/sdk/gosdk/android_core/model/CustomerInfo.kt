/*
 * Pairs a customer id with optional lists of email addresses and phone numbers, wrapped in
 * Elements. When it crosses a Parcel, each list goes after an int flag, so a null list is kept
 * distinct from a list that is present.
 */
package com.calvotro.sdk.gosdk.android_core.model

import android.os.Parcel
import android.os.Parcelable
import com.calvotro.sdk.gosdk.android_core.model.generic.Elements

data class CustomerInfo(
    val id: String? = null,
    val emailAddresses: Elements<EmailAddress>? = null,
    val phoneNumbers: Elements<PhoneNumber>? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        // Writing 0 marks the list as absent and 1 marks it present, followed by the Elements
        // payload; createFromParcel reads the flag first to decide whether to read the payload.
        if (emailAddresses == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            emailAddresses.writeToParcel(out, flags)
        }
        if (phoneNumbers == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            phoneNumbers.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CustomerInfo> = Creator()
    }

    class Creator : Parcelable.Creator<CustomerInfo> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel) = CustomerInfo(
            parcel.readString(), // id
            if (parcel.readInt() == 0) null else Elements.CREATOR.createFromParcel(parcel) as Elements<EmailAddress>, // emailAddresses
            if (parcel.readInt() == 0) null else Elements.CREATOR.createFromParcel(parcel) as Elements<PhoneNumber>  // phoneNumbers
        )

        override fun newArray(size: Int) = arrayOfNulls<CustomerInfo>(size)
    }
}
