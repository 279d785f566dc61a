/*
 * Alternative receipt error callback that logs at error level and replaces the incoming
 * CloverError with a new CloverNetworkError that keeps only its message.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.model.CloverError
import com.calvotro.sdk.gosdk.model.CloverNetworkError
import com.calvotro.sdk.gosdk.model.NetworkErrorCode
import com.calvotro.sdk.gosdk.model.Severity
import com.calvotro.sdk.gosdk.models.SendReceiptState

import kotlinx.coroutines.channels.ChannelResult

import timber.log.Timber

internal class SendReceiptJobErrorHandler(
    private val emitState: (SendReceiptState) -> ChannelResult<Unit>
) : (CloverError) -> Unit {
    override fun invoke(e: CloverError) {
        Timber.e("sendReceipt Error: $e")
        emitState(
            SendReceiptState.OnSendReceiptError(
                CloverNetworkError(
                    NetworkErrorCode.BAD_REQUEST, e.message, Severity.ERROR
                )
            )
        )
    }
}
