/*
 * Parcelable zip code record whose surchargeProhibited field maps to the surcharge_prohibited JSON
 * key and defaults to true.
 */
package com.calvotro.sdk.gosdk.payment.domain.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class ZipCodeProperty(
    val id: String? = null,
    val uiid: String? = null,
    val zip: String? = null,
    @SerializedName("surcharge_prohibited")
    val surchargeProhibited: Boolean = true
) : Parcelable
