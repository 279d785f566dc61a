/*
 * Bridges an IProvideAmountHandler callback into an RxJava Single, emitting the provided amount
 * with OK, or 0 with CANCEL, whichever arrives first while the subscriber is still attached.
 */
package com.calvotro.payment.factories

import com.calvotro.payment.model.ResultEvent
import com.calvotro.sdk.v3.payment.client.handler.IProvideAmountHandler
import io.reactivex.SingleEmitter
import kotlin.Pair

class AmountCallback(private val emitter: SingleEmitter<Pair<Long, ResultEvent.Outcome>>) : IProvideAmountHandler.Stub() {

    override fun provideAmount(l: Long) {
        if (!emitter.isDisposed) {
            emitter.onSuccess(Pair(l, ResultEvent.Outcome.OK))
        }
    }

    override fun onCancel() {
        if (!emitter.isDisposed) {
            emitter.onSuccess(Pair(0L, ResultEvent.Outcome.CANCEL))
        }
    }
}
