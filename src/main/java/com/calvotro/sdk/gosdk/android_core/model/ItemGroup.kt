/*
 * Value type holding an optional item group id, which Inventory lists through Elements. As a data
 * class it gets equals, hashCode and copy from id, and it travels as a Parcel holding one nullable
 * string.
 */
package com.calvotro.sdk.gosdk.android_core.model

import android.os.Parcel
import android.os.Parcelable

data class ItemGroup(val id: String? = null) : Parcelable {
    override fun describeContents(): Int {
        return 0 // Nothing special
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
    }

    companion object CREATOR : Parcelable.Creator<ItemGroup> {
        override fun createFromParcel(parcel: Parcel): ItemGroup {
            return ItemGroup(
                parcel.readString()        // id
            )
        }

        override fun newArray(size: Int): Array<ItemGroup?> {
            return arrayOfNulls(size)
        }
    }
}
