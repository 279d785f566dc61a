/*
 * Wraps a merchant's optional ID so it can be passed between Android components as a Parcelable.
 * The single nullable string is written and read back as is, null included.
 */
package com.calvotro.sdk.gosdk.core.domain.model

import android.os.Parcel
import android.os.Parcelable

data class MerchantRef(
  val id: String? = null
) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(id)
  }

  companion object CREATOR : Parcelable.Creator<MerchantRef> {
    override fun createFromParcel(parcel: Parcel): MerchantRef {
      return MerchantRef(
        id = parcel.readString()
      )
    }

    override fun newArray(size: Int): Array<MerchantRef?> {
      return arrayOfNulls(size)
    }
  }
}
