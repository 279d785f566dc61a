/*
 * Holds a hand-entered card for a payment and carries it across Parcels, with Gson names equal to
 * the property names. Only cardNumberEncrypted is non-null; the other strings may be null, and
 * isCardPresent defaults to false.
 */
package com.calvotro.sdk.gosdk.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** A card typed in by hand; the number comes encrypted. */
data class KeyedInCard(
    @SerializedName("cardNumberEncrypted") var cardNumberEncrypted: String = "",
    @SerializedName("expiration") var expiration: String? = null,
    @SerializedName("cvv") var cvv: String? = null,
    @SerializedName("billingZip") var billingZip: String? = null,
    @SerializedName("billingAddress") var billingAddress: String? = null,
    @SerializedName("isCardPresent") var isCardPresent: Boolean = false
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * This write order is the order createFromParcel reads in, so a new field must go in the same
     * position in both places.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cardNumberEncrypted)
        parcel.writeString(expiration)
        parcel.writeString(cvv)
        parcel.writeString(billingZip)
        parcel.writeString(billingAddress)
        parcel.writeInt(if (isCardPresent) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<KeyedInCard> {
        /**
         * The !! holds because writeToParcel always writes the non-null card number first.
         */
        override fun createFromParcel(parcel: Parcel): KeyedInCard = KeyedInCard(
            parcel.readString()!!, parcel.readString(), parcel.readString(),
            parcel.readString(), parcel.readString(), parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<KeyedInCard?> = arrayOfNulls(size)
    }
}
