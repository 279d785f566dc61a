/*
 * Holds merchant settings and converts them to the domain MerchantProperties. It implements
 * Parcelable by hand so the object can pass through an Android Parcel. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them, and CREATOR sends all unparceling
 * through that constructor.
 */
package com.calvotro.sdk.gosdk.core.data.model

import android.os.Parcel
import android.os.Parcelable

import com.calvotro.sdk.gosdk.core.domain.model.MerchantProperties

data class Properties(
    val summaryHour: Int,
    val timezone: String?,
    val locale: String?,
    val defaultCurrency: String?,
    val supportPhone: String?,
    val vat: Boolean = false,
    val pinLength: Int,
    val privacyPolicyMode: String?,
    val merchantPrivacyPolicyUrl: String?,
    val merchantBoardingStatus: String?,
) : Parcelable {
    /**
     * Each read must match writeToParcel field by field; reordering either side, or adding a field
     * to only one, shifts every later value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
    )

    /**
     * supportPhone is not carried over, locale becomes localeTag and defaultCurrency becomes
     * currency.
     */
    fun toMerchantProperties(): MerchantProperties = MerchantProperties(
            summaryHour = summaryHour,
            timezone = timezone,
            localeTag = locale,
            currency = defaultCurrency,
            vat = vat,
            pinLength = pinLength,
            merchantPrivacyPolicyUrl = merchantPrivacyPolicyUrl,
            privacyPolicyMode = privacyPolicyMode,
            merchantBoardingStatus = merchantBoardingStatus
        )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(summaryHour)
        parcel.writeString(timezone)
        parcel.writeString(locale)
        parcel.writeString(defaultCurrency)
        parcel.writeString(supportPhone)
        // vat is written as 1 or 0 and read back as true for any non-zero int.
        parcel.writeInt(if (vat) 1 else 0)
        parcel.writeInt(pinLength)
        parcel.writeString(privacyPolicyMode)
        parcel.writeString(merchantPrivacyPolicyUrl)
        parcel.writeString(merchantBoardingStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Properties> {
        override fun createFromParcel(parcel: Parcel): Properties {
            return Properties(parcel)
        }

        override fun newArray(size: Int): Array<Properties?> {
            return arrayOfNulls(size)
        }
    }
}
