/*
 * Hands a receipt request to impl's paymentManager once awaitInitialization has returned, together
 * with error and completion callbacks that both push SendReceiptState values through the one
 * emitState function.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.model.SendReceiptRequest
import com.calvotro.sdk.gosdk.models.SendReceiptState

import kotlinx.coroutines.channels.ChannelResult

internal suspend fun sendReceiptJob(
    impl: GoSdkImpl,
    request: SendReceiptRequest,
    emitState: (SendReceiptState) -> ChannelResult<Unit>
) {
    impl.awaitInitialization()
    with(impl.paymentManager) {
        sendReceiptRequest(
            request,
            SendReceiptJobErrorEmitter(emitState),
            SendReceiptJobCompleteEmitter(emitState)
        )
    }
}
