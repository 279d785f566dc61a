/*
 * When the reader connection throws, logs the throwable and emits Disconnected for the given
 * reader to the SDK's card reader status state with non-blocking tryEmit.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo
import com.calvotro.sdk.gosdk.payment.domain.model.CardReaderStatus
import timber.log.Timber

internal class ConnectReaderDisconnect(
    private val sdk: GoSdkImpl,
    private val readerInfo: ReaderInfo,
) {
    suspend operator fun invoke(e: Throwable) {
        Timber.e(e)
        sdk.cardReaderStatusState.tryEmit(CardReaderStatus.Disconnected(readerInfo))
    }
}
