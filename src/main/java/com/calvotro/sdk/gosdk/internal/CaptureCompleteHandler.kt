/*
 * Reports a finished Payment as CaptureState.OnComplete through the emitter, then closes the
 * producer scope so the capture flow ends.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.model.Payment
import com.calvotro.sdk.gosdk.models.CaptureState

import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.ProducerScope

internal class CaptureCompleteHandler(
    private val emitState: (CaptureState) -> ChannelResult<Unit>,
    private val scope: ProducerScope<CaptureState>
) : (Payment) -> Unit {
    override fun invoke(p1: Payment) {
        emitState.invoke(CaptureState.OnComplete(p1))
        // Closing comes after the send, because a trySend on a closed channel fails and the final
        // state would be lost.
        scope.close()
    }
}
