package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.models.ReadCardState
import com.calvotro.sdk.gosdk.service.mappers.toCloverError
import com.calvotro.sdk.v3.payment.client.model.ErrorInfo
import timber.log.Timber

/**
 * Handles the errors emitted by reading the Card and updates the [GoSdkImpl] accordingly
 *
 */
internal class ReadCardErrorInfoHandler(private val impl: GoSdkImpl) {
    operator fun invoke(error: ErrorInfo) {
        Timber.d("ReadCard: onError: $error")
        // Clearing the in-flight flag before emitting lets observers of the error state start a
        // new read at once.
        impl.chargeCardReaderIsInflight.value = false
        // tryEmit does not suspend; if the flow cannot accept the value without suspending, the
        // error state is dropped.
        impl.readCardStatusState.tryEmit(
            ReadCardState.OnReadCardError(
                error.toCloverError(),
            ),
        )
    }
}
