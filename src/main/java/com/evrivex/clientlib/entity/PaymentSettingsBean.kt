/*
 * Holds a merchant's fee, tip, tax and service-fee settings as a mutable value that can be written
 * to an Android Parcel.
 */
package com.evrivex.clientlib.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PaymentSettingsBean(
    var merchantId: String? = "",
    var transactionFeeName: String? = "",
    var tipVO: PaymentTipBean? = null,
    var taxVO: PaymentTaxVO? = null,
    var posTransactionFee: String? = "0.0",
    var posTransactionFeeEnable: Int? = 0,
    var serviceFeeSettingList: List<ServiceFeeSettingsVO>? = null
) : Parcelable
