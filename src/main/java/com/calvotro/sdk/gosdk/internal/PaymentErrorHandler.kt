/*
 * Reports a failed payment by clearing the in-flight flag on GoSdkImpl first, then sending the
 * same OnPaymentError state to the shared reader state and to the emitState callback of this
 * charge.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.model.CloverError
import com.calvotro.sdk.gosdk.models.ChargeCardReaderState
import kotlinx.coroutines.channels.ChannelResult
import timber.log.Timber

internal class PaymentErrorHandler(
    private val impl: GoSdkImpl,
    private val emitState: (ChargeCardReaderState) -> ChannelResult<Unit>
) : (CloverError) -> Unit {
    override fun invoke(e: CloverError) {
        impl.chargeCardReaderIsInflight.value = false
        Timber.d("keyedInChargeCardReaderState: onPaymentError: $e")
        impl.chargeCardReaderState.tryEmit(ChargeCardReaderState.OnPaymentError(e))
        emitState(ChargeCardReaderState.OnPaymentError(e))
    }
}
