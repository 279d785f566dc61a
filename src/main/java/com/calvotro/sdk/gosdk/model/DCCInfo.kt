package com.calvotro.sdk.gosdk.model

import android.os.Parcelable

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

// Dynamic currency conversion details
@Keep()
@Parcelize
data class DCCInfo (
    @SerializedName("baseAmount")
    var baseAmount : Long? = null,

    @SerializedName("baseCurrencyCode")
    var baseCurrencyCode : String? = null,

    @SerializedName("dccApplied")
    var dccApplied : Boolean? = null,

    @SerializedName("dccEligible")
    var dccEligible : Boolean? = null,

    @SerializedName("exchangeRate")
    var exchangeRate : Double? = null,

    @SerializedName("exchangeRateId")
    var exchangeRateId : String? = null,

    @SerializedName("exchangeRateSourceName")
    var exchangeRateSourceName : String? = null,

    @SerializedName("exchangeRateSourceTimeStamp")
    var exchangeRateSourceTimeStamp : String? = null,

    @SerializedName("foreignAmount")
    var foreignAmount : Long? = null,

    @SerializedName("foreignCurrencyCode")
    var foreignCurrencyCode : String? = null,

    @SerializedName("inquiryRateId")
    var inquiryRateId : Long? = null,

    @SerializedName("marginRatePercentage")
    var marginRatePercentage : String? = null,

    @SerializedName("rateRequestId")
    var rateRequestId : String? = null
) : Parcelable
