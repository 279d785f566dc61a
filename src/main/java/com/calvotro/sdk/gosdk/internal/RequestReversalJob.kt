/*
 * Hands a reversal request to impl's paymentManager once awaitInitialization has returned,
 * together with an error callback and a completion callback that both push ReversalPaymentState
 * values through the one emitState function.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.model.ReversalRequest
import com.calvotro.sdk.gosdk.models.ReversalPaymentState

import kotlinx.coroutines.channels.ChannelResult

internal suspend fun requestReversalJob(
    impl: GoSdkImpl,
    request: ReversalRequest,
    emitState: (ReversalPaymentState) -> ChannelResult<Unit>
) {
    impl.awaitInitialization()
    with(impl.paymentManager) {
        reversePayment(
            request,
            ReversalJobErrorEmitter(emitState),
            ReversalJobCompleteEmitter(emitState)
        )
    }
}
