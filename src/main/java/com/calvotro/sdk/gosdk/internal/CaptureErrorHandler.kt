/*
 * Reports a CloverError as CaptureState.OnError through the emitter, then closes the producer
 * scope, so the error is the last state the flow gives.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.model.CloverError
import com.calvotro.sdk.gosdk.models.CaptureState

import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.ProducerScope

internal class CaptureErrorHandler(
    private val emitState: (CaptureState) -> ChannelResult<Unit>,
    private val scope: ProducerScope<CaptureState>
) : (CloverError) -> Unit {
    override fun invoke(p1: CloverError) {
        emitState.invoke(CaptureState.OnError(p1))
        scope.close()
    }
}
