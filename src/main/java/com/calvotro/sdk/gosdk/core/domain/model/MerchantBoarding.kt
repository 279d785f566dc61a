/*
 * Pairs a raw account status string with its translated MerchantAccountStatus, passes both through
 * Android Parcels and turns them into JSON with Gson.
 */
package com.calvotro.sdk.gosdk.core.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

data class MerchantBoarding(
    //Raw account status
    val accountStatus: String? = "",
    //Account status translated for in-app use
    val translatedAccountStatus: MerchantAccountStatus? = MerchantAccountStatus.UNKNOWN
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else
            MerchantAccountStatus.valueOf(
                parcel.readString().toString()
            )
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountStatus)
        if (translatedAccountStatus != null) {
            // Writing 1 before the enum name and 0 alone for null matches the flag that the Parcel
            // constructor checks.
            parcel.writeInt(1)
            parcel.writeString(translatedAccountStatus.name)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MerchantBoarding> {
        override fun createFromParcel(parcel: Parcel): MerchantBoarding {
            return MerchantBoarding(parcel)
        }

        override fun newArray(size: Int): Array<MerchantBoarding?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * A new Gson instance is created on each call.
     */
    fun toJsonString(): String = Gson().toJson(this)
}
