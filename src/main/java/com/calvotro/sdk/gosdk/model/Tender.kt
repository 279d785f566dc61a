/*
 * Holds one tender entry (id, label key, label, and an optional cash-drawer flag) that Gson maps
 * by the SerializedName keys and that Android can pass through a Parcel. The Parcel constructor
 * must read fields in the same order that writeToParcel writes them: three strings, then the flag.
 * getLegacyTender builds an instance from a MerchantTender.
 */
package com.calvotro.sdk.gosdk.model

import android.os.Parcel
import android.os.Parcelable
import com.calvotro.core.api.tenders.MerchantTender

import com.google.gson.annotations.SerializedName

data class Tender(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("labelKey")
    var labelKey: String? = null,
    @SerializedName("label")
    var label: String? = null,
    @SerializedName("opensCashDrawer")
    var opensCashDrawer: Boolean? = null
) : Parcelable {
  constructor(parcel: Parcel) : this(
      parcel.readString(),
      parcel.readString(),
      parcel.readString(),
      parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 }
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(id)
    parcel.writeString(labelKey)
    parcel.writeString(label)
    parcel.writeInt(if (opensCashDrawer == null) 0 else 1)
    opensCashDrawer?.let { parcel.writeInt(if (it) 1 else 0) }
  }

  override fun describeContents() = 0

  companion object CREATOR : Parcelable.Creator<Tender> {
    override fun createFromParcel(parcel: Parcel) = Tender(parcel)

    override fun newArray(size: Int) = arrayOfNulls<Tender?>(size)

    @JvmStatic
    fun getLegacyTender(mt: MerchantTender?): Tender? =
        mt?.let { Tender(it.id, it.labelKey, it.label, it.opensCashDrawer) }
  }
}
