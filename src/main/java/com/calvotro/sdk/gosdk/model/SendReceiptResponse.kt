/*
 * Wraps a single nullable status string and parcels it as one string, so writing and reading stay
 * in step.
 */
package com.calvotro.sdk.gosdk.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SendReceiptResponse
    (
    @SerializedName("sendReceiptStatus") var sendReceiptStatus: String? = null,
) : Parcelable {

    // Reads the one string written by writeToParcel; a null status is written and read back as
    // null.
    companion object CREATOR : Parcelable.Creator<SendReceiptResponse> {
        override fun createFromParcel(parcel: Parcel): SendReceiptResponse {
            return SendReceiptResponse(
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SendReceiptResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sendReceiptStatus)
    }
}
