/*
 * Holds one additional charge with Gson field names and writes its Parcelable form by hand.
 * writeToParcel and createFromParcel must keep the same field order (id, amount, rate, type). Each
 * nullable field other than id is preceded by an int flag: 0 for null, 1 for a value.
 */
package com.calvotro.sdk.gosdk.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AdditionalChargeAmount(
    @SerializedName("id")
    var id: String? = null,

    @SerializedName("amount")
    var amount: Long? = null,

    @SerializedName("rate")
    var rate: Long? = null,

    @SerializedName("type")
    var type: AdditionalChargeType? = null,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdditionalChargeAmount> = object : Parcelable.Creator<AdditionalChargeAmount> {
            // Reads each flag before its value, and rebuilds type with valueOf on the stored name,
            // which throws for a name that no constant has.
            override fun createFromParcel(parcel: Parcel): AdditionalChargeAmount = AdditionalChargeAmount(
                id = parcel.readString(),
                amount = if (parcel.readInt() == 0) null else parcel.readLong(),
                rate = if (parcel.readInt() == 0) null else parcel.readLong(),
                type = if (parcel.readInt() == 0) null else AdditionalChargeType.valueOf(parcel.readString()!!)
            )
            override fun newArray(size: Int): Array<AdditionalChargeAmount?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        // Example: amount 500 writes int 1 then long 500, while a null amount writes only int 0.
        amount.let {
            if (it == null) dest.writeInt(0)
            else {
                dest.writeInt(1)
                dest.writeLong(it)
            }
        }
        rate.let {
            if (it == null) dest.writeInt(0)
            else {
                dest.writeInt(1)
                dest.writeLong(it)
            }
        }
        type.let {
            if (it == null) dest.writeInt(0)
            else {
                dest.writeInt(1)
                // Writes the constant's name, matching the valueOf call on the reading side.
                dest.writeString(it.name)
            }
        }
    }
}
