/*
 * Carries a receipt request for an order, with optional email and phone targets, and copies it
 * through an Android Parcel as three strings in a fixed order.
 */
package com.calvotro.sdk.gosdk.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SendReceiptRequest (
    @SerializedName("orderId") var orderId: String,
    @SerializedName("emailAddress") var emailAddress: String? = null,
    @SerializedName("phoneNumber") var phoneNumber: String? = null,
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<SendReceiptRequest> {
        override fun createFromParcel(parcel: Parcel): SendReceiptRequest {
            // orderId is non-null, so a null in the first slot makes the !! throw; the other two
            // slots may come back null.
            return SendReceiptRequest(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SendReceiptRequest?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderId)
        parcel.writeString(emailAddress)
        parcel.writeString(phoneNumber)
    }
}
