/*
 * Error callback for a reversal that logs the CloverError at debug level and forwards it unchanged
 * inside OnReversalPaymentError, keeping the original error's type and code.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.model.CloverError
import com.calvotro.sdk.gosdk.models.ReversalPaymentState

import kotlinx.coroutines.channels.ChannelResult

import timber.log.Timber

internal class ReversalJobErrorEmitter(
    private val emitState: (ReversalPaymentState) -> ChannelResult<Unit>
) : (CloverError) -> Unit {
    override fun invoke(e: CloverError) {
        Timber.d("requestReversal onError: $e")
        emitState(ReversalPaymentState.OnReversalPaymentError(e))
    }
}
