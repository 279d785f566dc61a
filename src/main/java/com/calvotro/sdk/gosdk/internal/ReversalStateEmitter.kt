/*
 * Sends reversal states into a producer's channel without suspending.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.models.ReversalPaymentState
import kotlinx.coroutines.channels.ProducerScope

internal class ReversalStateEmitter(private val scope: ProducerScope<ReversalPaymentState>) {
    /**
     * Returns the ChannelResult from trySend, so a full or closed channel drops the state instead
     * of throwing.
     */
    operator fun invoke(state: ReversalPaymentState) = scope.trySend(state)
}
