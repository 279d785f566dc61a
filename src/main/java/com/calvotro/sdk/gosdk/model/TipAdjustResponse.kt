/*
 * Carries the result of a tip adjustment: the tip amount, the payment id, and a success flag, all
 * nullable. For Gson and Parcel transfer, each nullable primitive is written as a presence int
 * followed by its value only when present. Reads must mirror writeToParcel's order exactly.
 */
package com.calvotro.sdk.gosdk.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TipAdjustResponse(
    @SerializedName("tipAmount")
    var tipAmount: Long? = null,
    @SerializedName("paymentId")
    var paymentId: String? = null,
    @SerializedName("success")
    var success: Boolean? = null
) : Parcelable {
  constructor(parcel: Parcel) : this(
      parcel.readInt().let { if (it == 0) null else parcel.readLong() },
      parcel.readString(),
      parcel.readInt().let { if (it != 0) parcel.readInt() != 0 else null }
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(if (tipAmount == null) 0 else 1)
    tipAmount?.let(parcel::writeLong)
    parcel.writeString(paymentId)
    parcel.writeInt(if (success == null) 0 else 1)
    success?.let { parcel.writeInt(if (it) 1 else 0) }
  }

  override fun describeContents() = 0

  companion object CREATOR : Parcelable.Creator<TipAdjustResponse> {
    override fun createFromParcel(parcel: Parcel) = TipAdjustResponse(parcel)

    override fun newArray(size: Int) = arrayOfNulls<TipAdjustResponse?>(size)
  }
}
