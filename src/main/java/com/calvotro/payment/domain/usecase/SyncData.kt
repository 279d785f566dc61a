/*
 * Exposes the payment service's syncState as an RxJava Completable.
 */
package com.calvotro.payment.domain.usecase

import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model2.PaymentService
import io.reactivex.Completable
import javax.inject.Inject
import kotlinx.coroutines.rx2.rxCompletable

class SyncData @Inject constructor(
    private val paymentService: PaymentService,
    paymentGateway: PaymentGateway
) {
    /**
     * rxCompletable defers the call until subscription, and each subscription runs it again.
     */
    operator fun invoke(): Completable = rxCompletable { paymentService.syncState() }
}
