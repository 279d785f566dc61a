/*
 * Completion callback for a receipt send that logs a debug line, wraps the SendReceiptResponse in
 * OnSendReceiptComplete and passes it to emitState, ignoring the returned ChannelResult.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.model.SendReceiptResponse
import com.calvotro.sdk.gosdk.models.SendReceiptState

import kotlinx.coroutines.channels.ChannelResult

import timber.log.Timber

internal class SendReceiptJobCompleteEmitter(
    private val emitState: (SendReceiptState) -> ChannelResult<Unit>
) : (SendReceiptResponse) -> Unit {
    override fun invoke(response: SendReceiptResponse) {
        Timber.d("sendReceipt Completed")
        emitState(SendReceiptState.OnSendReceiptComplete(response))
    }
}
