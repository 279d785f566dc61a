/*
 * Completion callback for a reversal that logs a debug line, wraps the ReversalResponse in
 * OnReversalPaymentComplete and passes it to emitState, discarding the returned ChannelResult.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.model.ReversalResponse
import com.calvotro.sdk.gosdk.models.ReversalPaymentState

import kotlinx.coroutines.channels.ChannelResult

import timber.log.Timber

internal class ReversalJobCompleteEmitter(
    private val emitState: (ReversalPaymentState) -> ChannelResult<Unit>
) : (ReversalResponse) -> Unit {
    override fun invoke(response: ReversalResponse) {
        Timber.d("onReverseComplete")
        emitState(ReversalPaymentState.OnReversalPaymentComplete(response))
    }
}
