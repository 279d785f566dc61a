/*
 * Wraps a receipt-sending error code with a message and severity that default to null, serialized
 * under the keys code, message and severity.
 */
package com.calvotro.sdk.gosdk.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class CloverSendReceiptError(
    @SerializedName("code")
    var code: SendReceiptErrorCode,

    @SerializedName("message")
    override var message: String? = null,

    @SerializedName("severity")
    override var severity: Severity? = null,

) : Parcelable, CloverError
