/*
 * Handles a Throwable on the keyed-in path. It clears the shared in-flight flag, maps the
 * throwable to a transaction error and publishes OnPaymentError to impl's state flow and through
 * emitState.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.internal.mappers.toCloverTransactionError
import com.calvotro.sdk.gosdk.models.ChargeCardReaderState
import kotlinx.coroutines.channels.ChannelResult
import timber.log.Timber

internal class KeyedInThrowableHandler(
    private val impl: GoSdkImpl,
    private val emitState: (ChargeCardReaderState) -> ChannelResult<Unit>
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        impl.chargeCardReaderIsInflight.value = false
        Timber.d("keyedInChargeCardReaderState: onError: $e")
        // tryEmit does not suspend, so this works from a plain callback; the second emission
        // delivers the same state to the caller's emitState.
        impl.chargeCardReaderState.tryEmit(ChargeCardReaderState.OnPaymentError(e.toCloverTransactionError()))
        emitState(ChargeCardReaderState.OnPaymentError(e.toCloverTransactionError()))
    }
}
