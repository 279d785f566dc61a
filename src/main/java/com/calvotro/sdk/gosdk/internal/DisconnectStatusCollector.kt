/*
 * Flow collector that ignores each emitted value and instead clears the impl's in-flight charge
 * flag, then publishes Disconnected for the readerInfo given at construction.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo
import com.calvotro.sdk.gosdk.payment.domain.model.CardReaderStatus
import kotlinx.coroutines.flow.FlowCollector

internal class DisconnectStatusCollector(
    private val impl: GoSdkImpl,
    private val readerInfo: ReaderInfo
) : FlowCollector<ReaderInfo> {

    override suspend fun emit(value: ReaderInfo) {
        impl.chargeCardReaderIsInflight.value = false
        impl.cardReaderStatusState.tryEmit(CardReaderStatus.Disconnected(readerInfo))
    }
}
