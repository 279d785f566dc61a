/*
 * Holds an optional PEM string as a Parcelable value; it defaults to null.
 */
package com.calvotro.sdk.gosdk.payment.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BinServiceEncryptionKey(
    val pem: String? = null
) : Parcelable
