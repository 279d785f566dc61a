/*
 * Filters a ResultEvent flow down to DUPLICATE_PAYMENT events and keeps their order. Each collect
 * call subscribes to the source anew, so first() on this flow suspends until the first matching
 * event.
 */
package com.calvotro.payment.data.amount

import com.calvotro.payment.model.EventType
import com.calvotro.payment.model.ResultEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DuplicateEventFlow(private val source: Flow<ResultEvent>) : Flow<ResultEvent> {

    override suspend fun collect(collector: FlowCollector<ResultEvent>) {

        source.collect(object : FlowCollector<ResultEvent> {
            override suspend fun emit(value: ResultEvent) {
                if (value.type == EventType.DUPLICATE_PAYMENT) {
                    collector.emit(value)
                }
            }
        })
    }
}
