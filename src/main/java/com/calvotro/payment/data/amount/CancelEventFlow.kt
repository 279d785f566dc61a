/*
 * Passes downstream only the ResultEvents of type CANCEL and drops all others. Each collect call
 * collects the source again, so every collector gets its own pass over it.
 */
package com.calvotro.payment.data.amount

import com.calvotro.payment.model.EventType
import com.calvotro.payment.model.ResultEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CancelEventFlow(private val source: Flow<ResultEvent>) : Flow<ResultEvent> {

    override suspend fun collect(collector: FlowCollector<ResultEvent>) {
        source.collect(object : FlowCollector<ResultEvent> {
            override suspend fun emit(value: ResultEvent) {
                if (value.type == EventType.CANCEL) {
                    collector.emit(value)
                }
            }
        })
    }
}
