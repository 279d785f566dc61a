/*
 * Adapts a ProducerScope into the emitter function that the receipt callbacks take, so they can
 * send states without holding the scope.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.models.SendReceiptState

import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.ProducerScope

internal class SendReceiptEmitState(
    private val scope: ProducerScope<SendReceiptState>
) : (SendReceiptState) -> ChannelResult<Unit> {
    /**
     * trySend never suspends; a full or closed channel is reported only through the returned
     * ChannelResult.
     */
    override fun invoke(state: SendReceiptState): ChannelResult<Unit> = scope.trySend(state)
}
