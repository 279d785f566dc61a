/*
 * Holds a merchant address as parsed by Gson, makes it Parcelable, and converts it to the domain
 * MerchantAddress.
 */
package com.calvotro.sdk.gosdk.core.data.model

import android.os.Parcel
import android.os.Parcelable

import com.calvotro.sdk.gosdk.core.domain.model.MerchantAddress
import com.google.gson.annotations.SerializedName

data class Address(
    @SerializedName("address1") val address1: String?,
    @SerializedName("address2") val address2: String?,
    @SerializedName("city") val city: String?,
    @SerializedName("country") val country: String?,
    @SerializedName("phoneNumber") val phoneNumber: String?,
    @SerializedName("state") val state: String?,
    @SerializedName("zip") val zip: String?
) : Parcelable {

    /**
     * Writes all seven fields as strings in declaration order; createFromParcel reads them back by
     * position, so both orders must change together or values will shift into the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address1)
        parcel.writeString(address2)
        parcel.writeString(city)
        parcel.writeString(country)
        parcel.writeString(phoneNumber)
        parcel.writeString(state)
        parcel.writeString(zip)
    }

    /**
     * Returns 0 because the parcel carries only strings and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Arguments are passed by position, so MerchantAddress must declare the same seven fields in
     * this same order.
     */
    fun toMerchantAddress(): MerchantAddress =
        MerchantAddress(address1, address2, city, country, phoneNumber, state, zip)

    companion object CREATOR : Parcelable.Creator<Address> {
        override fun createFromParcel(parcel: Parcel): Address {
            return Address(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Address?> {
            return arrayOfNulls(size)
        }
    }
}
