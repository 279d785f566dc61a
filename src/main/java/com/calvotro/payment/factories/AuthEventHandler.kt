/*
 * Routes each StatusHolder emitted after authorization to the next step of the payment flow,
 * acting as a flatMap function that leans on its owning PaymentOrchestrator.
 */
package com.calvotro.payment.factories

import com.calvotro.common.log.CommonLog
import com.calvotro.payment.model.AuthRequest
import com.calvotro.payment.model.EventType
import com.calvotro.payment.model.StatusHolder
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal class AuthEventHandler(
    private val owner: PaymentOrchestrator,
    private val request: AuthRequest
) : Function<StatusHolder, ObservableSource<Any>> {

    override fun apply(cr1: StatusHolder): ObservableSource<Any> {
        CommonLog.debug(owner, "After Authorize.execute; event is " + cr1.javaClass.simpleName + "(" + cr1.status + ")")
        when (cr1.status) {
            EventType.OVER_OFFLINE_THRESHOLD -> {
                // Over the offline threshold, the card reader loads offline settings for the
                // request amount, and OfflineRetryMapper then decides whether to prompt or
                // continue.
                return owner.cardReader.loadTransaction(request.amount)
                    .flatMapObservable(OfflineRetryMapper(cr1, owner))
            }
            // A final-amount confirmation switches into tip adjustment; every other status passes
            // through unchanged as a single-item Observable.
            EventType.CONFIRM_FINAL_AMOUNT -> return owner.startTipAdjust().toObservable()
            EventType.APPROVED -> return Observable.just<Any>(cr1)
            else -> return Observable.just(cr1)
        }
    }
}
