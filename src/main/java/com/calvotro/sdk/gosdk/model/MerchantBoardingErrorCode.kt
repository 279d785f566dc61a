/*
 * Lists merchant boarding errors; each serialized name matches its constant, so Gson reads and
 * writes the plain constant names.
 */
package com.calvotro.sdk.gosdk.model

import com.google.gson.annotations.SerializedName

/** Why a merchant cannot take payments yet: its boarding is pending or was declined. */
enum class MerchantBoardingErrorCode {
    @SerializedName("PENDING") PENDING,
    @SerializedName("DECLINED") DECLINED
}
