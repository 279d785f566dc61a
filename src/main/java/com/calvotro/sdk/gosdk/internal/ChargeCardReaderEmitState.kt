/*
 * Turns a producer scope into a callback that pushes charge reader states with non-blocking
 * trySend and returns the ChannelResult instead of suspending.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.models.ChargeCardReaderState
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.ProducerScope

internal class ChargeCardReaderEmitState(
    private val scope: ProducerScope<ChargeCardReaderState>,
) {
    operator fun invoke(
        state: ChargeCardReaderState,
    ): ChannelResult<Unit> = scope.trySend(state)
}
