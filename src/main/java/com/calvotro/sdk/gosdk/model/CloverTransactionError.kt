/*
 * Holds a transaction error code plus an optional message and severity, and is Parcelable so
 * instances can travel inside Android Bundles or Intents.
 */
package com.calvotro.sdk.gosdk.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class CloverTransactionError(
    @SerializedName("code")
    var code: TransactionErrorCode,

    @SerializedName("message")
    override var message: String? = null,

    @SerializedName("severity")
    override var severity: Severity? = null
) : Parcelable, CloverError
