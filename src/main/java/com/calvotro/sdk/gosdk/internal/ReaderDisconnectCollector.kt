/*
 * Passes downstream only Disconnected statuses whose reader's bluetooth identifier equals the
 * active reader's; every other status is dropped.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.payment.domain.model.CardReaderStatus

import kotlinx.coroutines.flow.FlowCollector

public class ReaderDisconnectCollector(
    private val collector: FlowCollector<CardReaderStatus>,
    private val impl: GoSdkImpl
) : FlowCollector<CardReaderStatus> {
    override suspend fun emit(value: CardReaderStatus) {
        // With no active reader the right side is null, so a status passes only if its identifier
        // is also null.
        if (value is CardReaderStatus.Disconnected && (value.readerInfo.bluetoothIdentifier == impl.activeReader?.bluetoothIdentifier)) {
            collector.emit(value)
        }
    }
}
