/*
 * Represents one named merchant setting with a mutable value and an optional merchant reference.
 * It is parcelled field by field in a fixed order so it can cross Android component boundaries.
 */
package com.calvotro.sdk.gosdk.core.domain.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Represents a merchant-level setting or configuration value.
 */
data class MerchantSetting(
  val id: String? = null,
  val name: String? = null,
  var value: String? = null,
  val category: String? = null,
  val readOnly: Boolean = false,
  val merchantRef: MerchantRef? = null
  ) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(id)
    parcel.writeString(name)
    parcel.writeString(value)
    parcel.writeString(category)
    parcel.writeInt(if (readOnly) 1 else 0)
    // A 0 or 1 marker comes before the nested reference so createFromParcel knows whether to read
    // a MerchantRef. Without it, the reader could not tell whether MerchantRef's fields follow.
    if(merchantRef==null){
      parcel.writeInt(0)
    }else{
      parcel.writeInt(1)
      merchantRef.writeToParcel(parcel, flags)
    }
  }

  companion object CREATOR : Parcelable.Creator<MerchantSetting> {
    override fun createFromParcel(parcel: Parcel): MerchantSetting {
      return MerchantSetting(
        id = parcel.readString(),
        name = parcel.readString(),
        value = parcel.readString(),
        category = parcel.readString(),
        readOnly = parcel.readInt() != 0,
        merchantRef = if (parcel.readInt() == 0) null else MerchantRef.CREATOR.createFromParcel(parcel)
      )
    }

    override fun newArray(size: Int): Array<MerchantSetting?> {
      return arrayOfNulls(size)
    }
  }
}
