/*
 * Parcelable record of a signed bin bucket holding lowBin and highBin bounds, signature and
 * modified time; every field may be null.
 */
package com.calvotro.sdk.gosdk.payment.domain.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class SignedGlobalBinBucket(
    val id: String? = null,
    val lowBin: Int? = null,
    val highBin: Int? = null,
    val binBucket: String? = null,
    val signatureData: String? = null,
    val modifiedTime: Long? = null
) : Parcelable
