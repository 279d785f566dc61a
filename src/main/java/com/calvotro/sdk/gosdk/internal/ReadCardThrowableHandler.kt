package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.internal.mappers.toCloverTransactionError
import com.calvotro.sdk.gosdk.models.ReadCardState
import timber.log.Timber

/**
 * Handles exceptions/throwables emitted when reading the Card
 * and updates the [GoSdkImpl] accordingly.
 *
 */
internal class ReadCardThrowableHandler(private val impl: GoSdkImpl) {
    operator fun invoke(e: Throwable) {
        Timber.d("ReadCard: onError: $e")
        // Cleared here as in the other terminal handlers, so a thrown failure never leaves the
        // reader marked busy.
        impl.chargeCardReaderIsInflight.value = false
        impl.readCardStatusState.tryEmit(
            ReadCardState.OnReadCardError(e.toCloverTransactionError()),
        )
    }
}
