/*
 * Offers each tip-adjust state to a ProducerScope with trySend, which never suspends; a full or
 * closed channel shows up as a failed ChannelResult.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.models.TipAdjustState

import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.ProducerScope

internal class TipAdjustEmitState(
    private val scope: ProducerScope<TipAdjustState>,
) : (TipAdjustState) -> ChannelResult<Unit> {
    override fun invoke(state: TipAdjustState) = scope.trySend(state)
}
