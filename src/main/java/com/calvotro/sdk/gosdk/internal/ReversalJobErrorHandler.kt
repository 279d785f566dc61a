/*
 * Alternative reversal error callback that logs at error level and, instead of forwarding the
 * incoming CloverError, emits a new CloverTransactionError that reuses only its message.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.model.CloverError
import com.calvotro.sdk.gosdk.model.CloverTransactionError
import com.calvotro.sdk.gosdk.model.Severity
import com.calvotro.sdk.gosdk.model.TransactionErrorCode
import com.calvotro.sdk.gosdk.models.ReversalPaymentState

import kotlinx.coroutines.channels.ChannelResult

import timber.log.Timber

internal class ReversalJobErrorHandler(
    private val emitState: (ReversalPaymentState) -> ChannelResult<Unit>
) : (CloverError) -> Unit {
    override fun invoke(e: CloverError) {
        Timber.e("requestReversal Error: $e")
        emitState(
            ReversalPaymentState.OnReversalPaymentError(
                CloverTransactionError(
                    TransactionErrorCode.UNDEFINED, e.message, Severity.FATAL
                )
            )
        )
    }
}
