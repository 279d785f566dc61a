/*
 * Bridges an IAuthChallengeHandler answer into an Observable. proceed emits an OK ResultEvent and
 * cancel emits a CANCEL one, each tagged with the challenge's status and followed by completion.
 */
package com.calvotro.payment.factories

import com.calvotro.payment.model.AuthChallengeEvent
import com.calvotro.payment.model.ResultEvent
import com.calvotro.sdk.v3.payment.client.handler.IAuthChallengeHandler
import io.reactivex.ObservableEmitter

internal class ProceedCallback(private val emitter: ObservableEmitter<ResultEvent>, private val response: AuthChallengeEvent) :
    IAuthChallengeHandler.Stub() {

    override fun proceed() {
        // Once the subscriber has disposed, the answer is dropped.
        if (!emitter.isDisposed) {
            emitter.onNext(ResultEvent(response.status, ResultEvent.Outcome.OK))
            emitter.onComplete()
        }
    }

    override fun cancel() {
        if (!emitter.isDisposed) {
            emitter.onNext(ResultEvent(response.status, ResultEvent.Outcome.CANCEL))
            emitter.onComplete()
        }
    }
}
