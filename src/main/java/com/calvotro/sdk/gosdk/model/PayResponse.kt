/*
 * Wraps the issues raised by a payment together with the optional resulting Payment, for Gson and
 * for Parcel transfer. The parcel layout is the issue count, each issue's enum name, then a
 * presence flag and the Payment written by Payment itself.
 */
package com.calvotro.sdk.gosdk.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PayResponse(

    @SerializedName("issues")
    var issues: List<PaymentIssueEnum>,

    @SerializedName("payment")
    var payment: Payment? = null

    ): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(issues.size)
        // Writes name, not value; the reader depends on this, since valueOf looks constants up by
        // name.
        for (e in issues) parcel.writeString(e.name)
        if(payment == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            payment!!.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<PayResponse> {
        override fun createFromParcel(parcel: Parcel): PayResponse {

            var issues = mutableListOf<PaymentIssueEnum>()
            // The count is read once, when the range is built, and a zero count yields an empty
            // list.
            for (i in 0 until parcel.readInt()) {
                // A null or unknown name throws here, NullPointerException from !! or
                // IllegalArgumentException from valueOf, instead of being skipped.
                issues.add(PaymentIssueEnum.valueOf(parcel.readString()!!))
            }

            return PayResponse(
                issues,
                if(parcel.readInt() == 0) {
                    null
                } else {
                    Payment.CREATOR.createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int): Array<PayResponse?> {
            return arrayOfNulls(size)
        }
    }
}
