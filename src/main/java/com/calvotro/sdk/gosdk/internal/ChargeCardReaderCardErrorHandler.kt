/*
 * Handles a card-reader error during a charge: it clears impl's in-flight flag, then publishes an
 * OnPaymentError state both to the shared chargeCardReaderState flow and through the caller's
 * emitState callback.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.model.CloverError
import com.calvotro.sdk.gosdk.models.ChargeCardReaderState
import kotlinx.coroutines.channels.ChannelResult
import timber.log.Timber

internal class ChargeCardReaderCardErrorHandler(
    private val impl: GoSdkImpl,
    private val emitState: (ChargeCardReaderState) -> ChannelResult<Unit>
) : (CloverError) -> Unit {
    override fun invoke(e: CloverError) {
        // Cleared first, so no listener sees the error while the charge still counts as in flight.
        impl.chargeCardReaderIsInflight.value = false
        Timber.d("chargeCardReaderState: onCardReaderError: $e")
        impl.chargeCardReaderState.tryEmit(ChargeCardReaderState.OnPaymentError(e))
        emitState(ChargeCardReaderState.OnPaymentError(e))
    }
}
