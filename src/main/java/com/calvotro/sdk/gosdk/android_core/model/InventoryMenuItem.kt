/*
 * Carries a menu item's id and image file name, read from JSON by Gson and passed between Android
 * components as a Parcel. Both values are written and read back in the same two-string order.
 */
package com.calvotro.sdk.gosdk.android_core.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

open class InventoryMenuItem(
    @SerializedName("id") var id: String = "",
    @SerializedName("imageFilename") var imageFilename: String = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0 // Nothing special
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(imageFilename)
    }

    companion object CREATOR : Parcelable.Creator<InventoryMenuItem> {
        /**
         * Both strings are non-null by type and are always written by writeToParcel, so the !!
         * checks fail only on a parcel written some other way.
         */
        override fun createFromParcel(parcel: Parcel): InventoryMenuItem {
            return InventoryMenuItem(
                parcel.readString()!!,   // id
                parcel.readString()!!    // Image filename
            )
        }

        override fun newArray(size: Int): Array<InventoryMenuItem?> {
            return arrayOfNulls(size)
        }
    }
}
