/*
 * Carries a tip amount and the id of the payment it adjusts, for Gson and for Parcel transfer. The
 * Parcel order is the long tip first, then the id string.
 */
package com.calvotro.sdk.gosdk.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TipAdjustRequest(
    @SerializedName("tip")
    var tip: Long,
    @SerializedName("paymentId")
    var paymentId: String
) : Parcelable {
  constructor(parcel: Parcel) : this(
      parcel.readLong(),
      parcel.readString()!!
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeLong(tip)
    parcel.writeString(paymentId)
  }

  override fun describeContents() = 0

  companion object CREATOR : Parcelable.Creator<TipAdjustRequest> {
    override fun createFromParcel(parcel: Parcel) = TipAdjustRequest(parcel)

    override fun newArray(size: Int) = arrayOfNulls<TipAdjustRequest?>(size)
  }
}
