/*
 * Reacts to a card-reader error by logging it, clearing the in-flight flag on GoSdkImpl, and then
 * reporting the error both on the shared reader state and through the per-call emitState callback.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.model.CloverError
import com.calvotro.sdk.gosdk.models.ChargeCardReaderState
import kotlinx.coroutines.channels.ChannelResult
import timber.log.Timber

internal class ChargeCardReaderErrorHandler(
    private val impl: GoSdkImpl,
    private val emitState: (ChargeCardReaderState) -> ChannelResult<Unit>
) : (CloverError) -> Unit {
    override fun invoke(e: CloverError) {
        Timber.e("chargeCardReader Error: $e")
        // The flag is cleared before either emission, so observers of the error already see no
        // charge in flight.
        impl.chargeCardReaderIsInflight.value = false
        impl.chargeCardReaderState.tryEmit(ChargeCardReaderState.OnPaymentError(e))
        emitState(ChargeCardReaderState.OnPaymentError(e))
    }
}
