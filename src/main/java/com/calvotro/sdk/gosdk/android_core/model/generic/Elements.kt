/*
 * A Parcelable wrapper around an optional list of Parcelable items, written as a presence flag,
 * then a count, then each item. The reader must consume these in the same order.
 */
package com.calvotro.sdk.gosdk.android_core.model.generic

import android.os.Parcel
import android.os.Parcelable

data class Elements<T : Parcelable>(
    var elements: List<T>? = null
) : Parcelable {
    override fun describeContents(): Int = 0


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (elements == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(elements!!.size)
            elements!!.forEach {
                parcel.writeParcelable(it, flags)
            }
        }
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Elements<*>> = object : Parcelable.Creator<Elements<*>> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): Elements<*> {
                return Elements<Parcelable>(
                    elements = if (parcel.readInt() == 0) null else (0 until parcel.readInt()).map {
                        parcel.readParcelable<Parcelable>(Elements::class.java.classLoader)
                    } as List<Parcelable>
                )
            }

            override fun newArray(size: Int): Array<Elements<*>?> {
                return arrayOfNulls(size)
            }
        }
    }
}
