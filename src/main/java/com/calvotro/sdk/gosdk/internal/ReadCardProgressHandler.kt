package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.internal.mappers.toModelPaymentProgressEvent
import com.calvotro.sdk.gosdk.models.ReadCardState
import com.calvotro.sdk.gosdk.service.model.PaymentProgressEvent
import timber.log.Timber

/**
 * Handles the progress events emitted by reading the Card and updates the [GoSdkImpl] accordingly
 *
 */
internal class ReadCardProgressHandler(private val impl: GoSdkImpl) {
    operator fun invoke(event: PaymentProgressEvent) {
        Timber.d("ReadCard: onReadCardProgress: $event")
        // The in-flight flag is left unchanged, because progress means the read is still running.
        impl.readCardStatusState.tryEmit(
            ReadCardState.OnReadCardProgress(event.toModelPaymentProgressEvent()),
        )
    }
}
