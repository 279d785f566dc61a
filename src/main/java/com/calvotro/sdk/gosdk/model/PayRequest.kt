/*
 * Carries the amount and options of a payment request, both as Gson JSON under the listed field
 * names and as an Android Parcelable. writeToParcel and CREATOR.createFromParcel must walk the
 * fields in the same order, from amount to keyedInCard, because a Parcel holds only positional
 * values. Adding or reordering a field means changing both together.
 */
package com.calvotro.sdk.gosdk.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PayRequest(

    @SerializedName("amount")
    var amount: Long,

    @SerializedName("capture")
    var capture: Boolean = true,

    @SerializedName("final")
    var final: Boolean = false,

    @SerializedName("externalPaymentId")
    var externalPaymentId: String? = null,

    @SerializedName("externalReferenceId")
    var externalReferenceId: String? = null,

    @SerializedName("taxAmount")
    var taxAmount: Long? = null,

    @SerializedName("tipAmount")
    var tipAmount: Long? = null,

    @SerializedName("keyedInCard")
    var keyedInCard: KeyedInCard? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(amount)
        // Booleans travel as ints, 1 for true and 0 for false; the reader treats any nonzero int
        // as true.
        parcel.writeInt(if (capture) 1 else 0)
        parcel.writeInt(if (final) 1 else 0)
        parcel.writeString(externalPaymentId)
        parcel.writeString(externalReferenceId)
        // Each nullable field is preceded by a presence flag: tax null and tip 150 write 0, then 1
        // and 150, with no long written for tax.
        if(taxAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(taxAmount!!)
        }

        if(tipAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(tipAmount!!)
        }

        if(keyedInCard == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The card's own fields follow its flag in this same parcel and are read back by
            // KeyedInCard.CREATOR.
            keyedInCard!!.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<PayRequest> {
        override fun createFromParcel(parcel: Parcel): PayRequest {

            // Arguments are evaluated left to right, so the reads happen in the constructor's
            // parameter order, which matches the write order above.
            return PayRequest(
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                if(parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readLong()
                },
                if(parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readLong()
                },
                if(parcel.readInt() == 0) {
                    null
                } else {
                    KeyedInCard.CREATOR.createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int): Array<PayRequest?> {
            return arrayOfNulls(size)
        }
    }
}
