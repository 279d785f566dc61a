/*
 * Sends the closeout CloverError as OnError, then closes the producer scope; the send comes first
 * because trySend fails on a closed channel.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.model.CloverError
import com.calvotro.sdk.gosdk.models.CloseoutState
import kotlinx.coroutines.channels.ProducerScope

internal class CloseoutJobOnError(
    private val scope: ProducerScope<CloseoutState>,
) {
    operator fun invoke(cloverError: CloverError) {
        scope.trySend(CloseoutState.OnError(cloverError))
        scope.close()
    }
}
