/*
 * Sends each CaptureState to the producer scope with trySend, which never suspends, and returns
 * the ChannelResult so callers can tell whether it was delivered.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.models.CaptureState

import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.ProducerScope

internal class CaptureStateEmitter(private val scope: ProducerScope<CaptureState>) : (CaptureState) -> ChannelResult<Unit> {
    override fun invoke(p1: CaptureState): ChannelResult<Unit> {
        return scope.trySend(p1)
    }
}
