/*
 * Success callback for a tip-adjust capture: because it receives only Unit, it builds the
 * TipAdjustResponse solely from the stored request, emits it as OnComplete, then closes the
 * producer scope so the flow ends.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.model.TipAdjustRequest
import com.calvotro.sdk.gosdk.model.TipAdjustResponse
import com.calvotro.sdk.gosdk.models.TipAdjustState

import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.ProducerScope

internal class TipAdjustCaptureComplete(
    private val emitState: (TipAdjustState) -> ChannelResult<Unit>,
    private val request: TipAdjustRequest,
    private val callbackFlow: ProducerScope<TipAdjustState>
) : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        emitState(
            TipAdjustState.OnComplete(
                TipAdjustResponse(
                    request.tip,
                    request.paymentId,
                    true
                )
            )
        )
        // Closing after emitState lets OnComplete be sent before the channel stops accepting
        // values.
        callbackFlow.close()
    }
}
