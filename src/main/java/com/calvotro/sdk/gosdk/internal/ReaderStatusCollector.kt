/*
 * Flow collector that forwards every CardReaderStatus to the impl's status state. On Ready it
 * first logs the connect time elapsed since startMark and stores the reader info.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo
import com.calvotro.sdk.gosdk.payment.domain.model.CardReaderStatus
import kotlinx.coroutines.flow.FlowCollector
import kotlin.time.TimeSource
import timber.log.Timber

internal class ReaderStatusCollector(
    private val startMark: TimeSource.Monotonic.ValueTimeMark,
    private val impl: GoSdkImpl,
    private val readerInfo: ReaderInfo
) : FlowCollector<CardReaderStatus> {

    override suspend fun emit(status: CardReaderStatus) {
        if (status is CardReaderStatus.Ready) {
            Timber.d("[Connect-PERF] Connect Reader: ${TimeSource.Monotonic.markNow() - startMark}")
            // This runs before forwarding, so the reader info is already saved when Ready reaches
            // observers downstream.
            impl.storeReaderInfo(readerInfo)
        }
        impl.cardReaderStatusState.tryEmit(status)
    }
}
