/*
 * Models the two outcomes of sending a receipt: a completion carrying the response, or an error
 * carrying the failure.
 */
package com.calvotro.sdk.gosdk.models

import com.calvotro.sdk.gosdk.model.CloverError
import com.calvotro.sdk.gosdk.model.SendReceiptResponse

public sealed interface SendReceiptState {
    public data class OnSendReceiptComplete(public val response: SendReceiptResponse) : SendReceiptState

    public data class OnSendReceiptError(public val error: CloverError) : SendReceiptState
}
