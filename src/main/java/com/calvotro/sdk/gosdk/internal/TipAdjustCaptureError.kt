/*
 * Failure callback for a tip-adjust capture that emits the CloverError as OnError, then closes the
 * producer scope so the flow ends after the error.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.model.CloverError
import com.calvotro.sdk.gosdk.models.TipAdjustState

import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.ProducerScope

internal class TipAdjustCaptureError(
    private val emitState: (TipAdjustState) -> ChannelResult<Unit>,
    private val callbackFlow: ProducerScope<TipAdjustState>
) : (CloverError) -> Unit {
    override fun invoke(e: CloverError) {
        emitState(TipAdjustState.OnError(e))
        callbackFlow.close()
    }
}
