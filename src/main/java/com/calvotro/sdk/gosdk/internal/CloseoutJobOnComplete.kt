/*
 * When closeout succeeds, sends OnComplete(true) and then closes the producer scope, ending the
 * state stream.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.models.CloseoutState
import kotlinx.coroutines.channels.ProducerScope

internal class CloseoutJobOnComplete(
    private val scope: ProducerScope<CloseoutState>,
) {
    operator fun invoke(unit: Unit) {
        scope.trySend(CloseoutState.OnComplete(true))
        scope.close()
    }
}
