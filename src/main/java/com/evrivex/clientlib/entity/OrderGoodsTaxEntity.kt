/*
 * Extends GoodsTaxEntity with a taxPrice string that travels through a Parcel after the superclass
 * fields.
 */
package com.evrivex.clientlib.entity

import android.os.Parcel
import android.os.Parcelable

class OrderGoodsTaxEntity : GoodsTaxEntity, Parcelable {
    var taxPrice: String = "0"

    constructor() : super()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // Written after the superclass fields, so the Parcel constructor must read it right after
        // super(parcel), in the same position.
        dest.writeString(taxPrice)
    }

    constructor(parcel: Parcel?) : super(parcel) {
        // A null parcel leaves taxPrice at "0".
        taxPrice = parcel?.readString() ?: "0"
    }

    companion object CREATOR : Parcelable.Creator<OrderGoodsTaxEntity> {
        override fun createFromParcel(source: Parcel?): OrderGoodsTaxEntity {
            return OrderGoodsTaxEntity(source)
        }

        override fun newArray(size: Int): Array<OrderGoodsTaxEntity?> {
            return arrayOfNulls(size)
        }
    }

}
