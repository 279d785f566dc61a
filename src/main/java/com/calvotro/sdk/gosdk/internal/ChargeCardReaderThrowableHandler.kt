/*
 * Handles a Throwable raised during a card-reader charge. It clears impl's in-flight flag, maps
 * the throwable to a transaction error and publishes OnPaymentError on the shared state flow and
 * through emitState.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.internal.mappers.toCloverTransactionError
import com.calvotro.sdk.gosdk.models.ChargeCardReaderState
import kotlinx.coroutines.channels.ChannelResult
import timber.log.Timber

internal class ChargeCardReaderThrowableHandler(
    private val impl: GoSdkImpl,
    private val emitState: (ChargeCardReaderState) -> ChannelResult<Unit>
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        impl.chargeCardReaderIsInflight.value = false
        Timber.d("chargeCardReaderState: onError: $e")
        // tryEmit does not suspend, so this handler can run from a non-suspending callback; the
        // same error state then also goes to the caller's emitState.
        impl.chargeCardReaderState.tryEmit(ChargeCardReaderState.OnPaymentError(e.toCloverTransactionError()))
        emitState(ChargeCardReaderState.OnPaymentError(e.toCloverTransactionError()))
    }
}
