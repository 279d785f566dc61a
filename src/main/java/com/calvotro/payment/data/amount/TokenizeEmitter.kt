/*
 * Emits a TOKENIZE_CARD challenge on the wrapped collector; TokenizeFlow calls it when it
 * subscribes to the selection flow, before it waits for the answer.
 */
package com.calvotro.payment.data.amount

import com.calvotro.payment.model.AuthChallengeEvent
import com.calvotro.payment.model.EventType
import com.calvotro.payment.model.StatusHolder
import kotlinx.coroutines.flow.FlowCollector

class TokenizeEmitter internal constructor(private val collector: FlowCollector<StatusHolder>) {
    suspend fun emitTokenize() {
        collector.emit(AuthChallengeEvent(EventType.TOKENIZE_CARD))
    }
}
