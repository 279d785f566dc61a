/*
 * Describes a merchant plan by id, name and an optional set of MerchantModule values, and passes
 * it through Android Parcels. The modules are written by enum name after a presence flag and a
 * count, and the Parcel constructor reads that same layout back in order.
 */
package com.calvotro.sdk.gosdk.core.domain.model

import android.os.Parcel
import android.os.Parcelable

data class MerchantPlan(
    val id: String?,
    val name: String?,
    val modules: Set<MerchantModule>?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else
            mutableSetOf<MerchantModule>().also { callList ->
                repeat(parcel.readInt()) {
                    // valueOf throws if a written name is not a MerchantModule constant. The
                    // mutable set keeps the order in which the names were read.
                    callList.add(
                        MerchantModule.valueOf(
                            parcel.readString().toString()
                        )
                    )
                }
            }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        // For example, {PAYMENTS, CASH} is written as 1, 2, "PAYMENTS", "CASH", and null is
        // written as a single 0.
        if (modules != null) {
            parcel.writeInt(1)
            parcel.writeInt(modules.size)
            modules.forEach { elements ->
                parcel.writeString(elements.name)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MerchantPlan> {
        override fun createFromParcel(parcel: Parcel): MerchantPlan {
            return MerchantPlan(parcel)
        }

        override fun newArray(size: Int): Array<MerchantPlan?> {
            return arrayOfNulls(size)
        }
    }
}
