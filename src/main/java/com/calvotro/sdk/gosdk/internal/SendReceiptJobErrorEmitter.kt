/*
 * Error callback for a receipt send that logs the CloverError at debug level and forwards it
 * unchanged inside OnSendReceiptError.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.model.CloverError
import com.calvotro.sdk.gosdk.models.SendReceiptState

import kotlinx.coroutines.channels.ChannelResult

import timber.log.Timber

internal class SendReceiptJobErrorEmitter(
    private val emitState: (SendReceiptState) -> ChannelResult<Unit>
) : (CloverError) -> Unit {
    override fun invoke(e: CloverError) {
        Timber.d("sendReceipt Error: $e")
        emitState(SendReceiptState.OnSendReceiptError(e))
    }
}
