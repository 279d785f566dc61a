/*
 * Wraps a ResultEvent flow and forwards only events of type TOKENIZE_CARD, in source order. Each
 * call to collect collects the source again.
 */
package com.calvotro.payment.data.amount

import com.calvotro.payment.model.EventType
import com.calvotro.payment.model.ResultEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter

// Passes on only the events that answer the tokenize request.
internal class TokenizeResultFlow(
    private val flow: Flow<ResultEvent>,
) : Flow<ResultEvent> {
    /**
     * Only tokenize answers pass; all other events from the source flow are dropped.
     */
    override suspend fun collect(collector: FlowCollector<ResultEvent>) {
        // Emission runs in the collector's context, and source errors and cancellation pass
        // straight through.
        flow.filter { it.type == EventType.TOKENIZE_CARD }.collect {
            collector.emit(it)
        }
    }
}
