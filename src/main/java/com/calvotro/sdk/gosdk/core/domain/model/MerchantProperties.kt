/*
 * Holds a merchant's configuration and turns its nullable raw fields into usable values. Time
 * zone, locale tag and currency code each fall back to a fixed default when null, and the locale,
 * time zone and money helpers build on those fallbacks rather than on the raw fields. The money
 * helpers resolve the currency code to a java.util.Currency and hand the amount to CurrencyUtils
 * extensions. The object moves between Android components as a Parcelable, written and rebuilt
 * field by field in one fixed order.
 */
package com.calvotro.sdk.gosdk.core.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.calvotro.sdk.gosdk.core.domain.utils.CurrencyUtils
import java.util.Currency
import java.util.Locale
import java.util.TimeZone

/**
 * Various merchant properties
 * @property summaryHour hour of the day used for the merchant's summary
 * @property timezone name of the timezone of the merchant
 * @property hasOrders set to true if the merchant has orders feature enabled
 * @property pinLength the PIN length of the merchant
 */
data class MerchantProperties(
    val summaryHour: Int = 0,
    val hasOrders: Boolean = false,
    val timezone: String? = null,
    val localeTag: String? = null,
    private val currency: String? = null,
    val vat: Boolean = false,
    var pinLength: Int = 0,
    var merchantPrivacyPolicyUrl: String? = null,
    var privacyPolicyMode: String? = null,
    var merchantBoardingStatus: String? = null,
) : Parcelable {


  /**
   * A null timezone yields DEFAULT_TIME_ZONE, "PST", so getTimeZone never receives null.
   */
  fun getDefaultTimeZone(): String {
    return timezone ?: DEFAULT_TIME_ZONE
  }

  fun getDefaultLocaleTag(): String {
    // With no stored tag, the result follows the device's current default locale, so it can differ
    // between devices and runs.
    return localeTag ?: Locale.getDefault().toLanguageTag()
  }

  fun getDefaultCurrency(): String {
    return currency ?: "USD"
  }

  /**
   * Null or any unlisted status maps to PENDING, and only the exact strings listed map to DECLINED
   * or APPROVED.
   */
  fun getMerchantBoardingState():MerchantBoardingState{
    return when(merchantBoardingStatus){
      "ACCOUNT_DECLINED"-> MerchantBoardingState.DECLINED
      "ACCOUNT_READY_FOR_PROCESSING", "ACCOUNT_CONDITIONALLY_READY"-> MerchantBoardingState.APPROVED
      else-> MerchantBoardingState.PENDING
    }
  }

  fun getCurrency(amount: Long): String = with(CurrencyUtils) {
    // Currency.getInstance throws IllegalArgumentException when the stored code is not an ISO 4217
    // code, so a bad currency string fails here and in the sibling helpers.
    val currencyUnit: Currency = Currency.getInstance(getDefaultCurrency())
    return currencyUnit.longToAmountString(amount)
  }

  fun getCurrencyNoSymbol(amount: Long): String = with(CurrencyUtils) {
    val currencyUnit: Currency = Currency.getInstance(getDefaultCurrency())
    return currencyUnit.longToAmountStringNoSymbol(amount)
  }

  fun getCurrencyDouble(amount: Long): Double = with(CurrencyUtils) {
    val currencyUnit: Currency = Currency.getInstance(getDefaultCurrency())
    return currencyUnit.longToAmountDouble(amount)
  }

  fun getCurrencySymbol(): String = with(CurrencyUtils) {
    val currencyUnit: Currency = Currency.getInstance(getDefaultCurrency())
    return currencyUnit.getCurrencySymbol()
  }

  fun getFormattedCompactAmountString(amount: Long): String = with(CurrencyUtils) {
    return getICUCurrency(getDefaultCurrency())
      .getFormattedCompactAmountString(Currency.getInstance(getDefaultCurrency()), amount);
  }

  fun getLocale(): Locale {
    return Locale.forLanguageTag(getDefaultLocaleTag())
  }

  /**
   * TimeZone.getTimeZone returns GMT for an ID it does not recognise rather than throwing.
   */
  fun getTimeZone(): TimeZone {
    return TimeZone.getTimeZone(getDefaultTimeZone())
  }

  fun isHIPPAMerchant(): Boolean {
    // This is an exact, case-sensitive match against US_HIPAA, and a null mode gives false.
    return privacyPolicyMode == US_HIPAA
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // Fields are written in this exact order, with booleans as 1 or 0. createFromParcel must read
    // them back in the same order and with the same types, or every later field is misread.
    parcel.writeInt(summaryHour)
    parcel.writeInt(if (hasOrders) 1 else 0)
    parcel.writeString(timezone)
    parcel.writeString(localeTag)
    parcel.writeString(currency)
    parcel.writeInt(if (vat) 1 else 0)
    parcel.writeInt(pinLength)
    parcel.writeString(merchantPrivacyPolicyUrl)
    parcel.writeString(privacyPolicyMode)
    parcel.writeString(merchantBoardingStatus)
  }

  companion object CREATOR : Parcelable.Creator<MerchantProperties> {
    const val DEFAULT_TIME_ZONE = "PST"
    const val US_HIPAA = "US_HIPAA"
    override fun createFromParcel(parcel: Parcel): MerchantProperties {
      return MerchantProperties(
        summaryHour = parcel.readInt(),
        hasOrders = parcel.readInt() != 0,
        timezone = parcel.readString(),
        localeTag = parcel.readString(),
        currency = parcel.readString(),
        vat = parcel.readInt() != 0,
        pinLength = parcel.readInt(),
        merchantPrivacyPolicyUrl = parcel.readString(),
        privacyPolicyMode = parcel.readString(),
        merchantBoardingStatus = parcel.readString()
      )
    }

    override fun newArray(size: Int): Array<MerchantProperties?> {
      return arrayOfNulls(size)
    }
  }
}
