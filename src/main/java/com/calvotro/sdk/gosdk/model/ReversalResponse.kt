/*
 * Holds a reversal's payment id, optional refund, result and void reason, and copies them through
 * an Android Parcel. The write and read sides must use the same order: paymentId as a string, then
 * for each nullable object a 0/1 presence flag followed by its data.
 */
package com.calvotro.sdk.gosdk.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ReversalResponse
    (
    @SerializedName("paymentId") var paymentId: String? = null,
    @SerializedName("refund") var refund: Refund? = null,
    @SerializedName("result") var result: ReversalResult? = null,
    @SerializedName("voidReason") var voidReason: VoidReason? = null,
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<ReversalResponse> {
        override fun createFromParcel(parcel: Parcel): ReversalResponse {
            // Rebuilds the fields in write order. A 0 flag yields null, while a 1 for result is
            // followed by a name such as "REFUND" that valueOf turns back into REFUND, throwing on
            // any unknown name.
            return ReversalResponse(
                parcel.readString(),
                if (parcel.readInt() == 0) null else Refund.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else ReversalResult.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else VoidReason.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<ReversalResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(paymentId)
        if (refund == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            refund!!.writeToParcel(parcel, flags)
        }

        if (result == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Writes the constant name rather than value, because createFromParcel decodes it with
            // valueOf.
            parcel.writeString(result!!.name)
        }

        if (voidReason == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(voidReason!!.name)
        }
    }
}
