/*
 * Wraps a ResultEvent flow as a cold Flow; each collect collects the wrapped flow again and
 * forwards only CONFIRM_FINAL_AMOUNT events.
 */
package com.calvotro.payment.data.amount

import com.calvotro.payment.model.EventType
import com.calvotro.payment.model.ResultEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter

// Passes on only the events that answer the final amount request.
internal class FinalAmountFlow(private val flow: Flow<ResultEvent>) :
    Flow<ResultEvent> {
    override suspend fun collect(collector: FlowCollector<ResultEvent>) {
        // Events keep their order, and a downstream first() stops this collection after the first
        // match.
        flow.filter { it.type == EventType.CONFIRM_FINAL_AMOUNT }.collect {
            collector.emit(it)
        }
    }
}
