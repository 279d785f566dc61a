/*
 * Holds a merchant's address fields, formats them into display strings and carries them across
 * Android Parcels. fullAddress joins streetAddress and cityAndStateAddress with a comma, and
 * merchantAddressContains searches that joined text. The Parcel constructor reads the seven
 * strings in the same order that writeToParcel writes them, so the two must change together.
 */
package com.calvotro.sdk.gosdk.core.domain.model

import android.os.Parcel
import android.os.Parcelable

data class MerchantAddress(
    val address1: String?,
    val address2: String?,
    val city: String?,
    val country: String?,
    val phoneNumber: String?,
    val state: String?,
    val zip: String?
) : Parcelable {

    val fullAddress get() = "$streetAddress, $cityAndStateAddress"
    val streetAddress: String
        get() {
            val fullAddress = StringBuilder()
            fullAddress.append(address1)
            // address2 is added only when it has text, so "12 Main St" plus "Suite 4" gives "12
            // Main St, Suite 4", and an empty address2 adds no trailing comma.
            if(!address2.isNullOrEmpty()) {
                fullAddress.append(", ").append(address2)
            }
            return fullAddress.toString()
        }
    val cityAndStateAddress: String
        get() {
            val fullAddress = StringBuilder()
            if(!city.isNullOrEmpty()) {
                fullAddress.append(city)
            }
            // State and zip are only shown together
            if(!state.isNullOrEmpty()) {
                if(!zip.isNullOrEmpty()) {
                    // For example, city "Austin", state "TX" and zip "78701" give "Austin, TX
                    // 78701", but an empty zip leaves just "Austin".
                    fullAddress.append(", ").append(state).append(" ").append(zip)
                }
            }
            return fullAddress.toString()
        }

    fun merchantAddressContains(queryString: String): Boolean {
        // The match ignores case. Country and phoneNumber are not part of the searched text.
        return fullAddress.contains(queryString, true)
    }

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This write order is the read order of the Parcel constructor.
        parcel.writeString(address1)
        parcel.writeString(address2)
        parcel.writeString(city)
        parcel.writeString(country)
        parcel.writeString(phoneNumber)
        parcel.writeString(state)
        parcel.writeString(zip)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MerchantAddress> {
        override fun createFromParcel(parcel: Parcel): MerchantAddress {
            return MerchantAddress(parcel)
        }

        override fun newArray(size: Int): Array<MerchantAddress?> {
            return arrayOfNulls(size)
        }
    }
}
