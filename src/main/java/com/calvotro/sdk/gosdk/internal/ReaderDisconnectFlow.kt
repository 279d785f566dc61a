package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.payment.domain.model.CardReaderStatus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only [CardReaderStatus.Disconnected] statuses whose reader has the active reader's
 * bluetooth identifier.
 */
public class ReaderDisconnectFlow(private val source: Flow<CardReaderStatus>, private val impl: GoSdkImpl) : Flow<CardReaderStatus> {
    /**
     * Filtering is applied per collection, so each collector sees only the active reader's
     * disconnects.
     */
    override suspend fun collect(collector: FlowCollector<CardReaderStatus>) {
        source.collect(ReaderDisconnectCollector(collector, impl))
    }
}
