/*
 * Starts a refund through the transaction repository inside a deferred Observable, combining the
 * given payment details with the session, current payment and regional rules that it looks up. All
 * lookups run one after another inside a single runBlocking on the subscribing thread.
 */
package com.calvotro.payment.flow

import com.calvotro.core.api.payments.Payment
import com.calvotro.payment.model.CvmParam
import com.calvotro.payment.model.EventTypeHolder
import com.calvotro.payment.model.TransactionType
import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model2.PaymentService
import com.calvotro.payment.model2.TokenService
import com.calvotro.payment.model2.TransactionRepository2
import io.reactivex.Observable
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

class PaymentProcessor3 @Inject constructor(private val terminal: TransactionRepository2,
                                            private val gateway: PaymentService,
                                            private val notifier: PaymentGateway,
                                            private val store: TokenService) {

    fun process(paymentOrderId: String?,
                dueBalance: Long,
                result: String,
                entryType: String,
                fundsCategory: TransactionType,
                fronted: Boolean,
                accepted: Payment): Observable<EventTypeHolder> {

        // fromCallable runs nothing until subscription, and any exception thrown inside it,
        // including a failed !! or cast below, reaches the subscriber as onError.
        return Observable.fromCallable {
            runBlocking {
                // CvmParam takes fronted before fundsCategory and entryType, which is not the
                // order of process's parameters.
                val param = CvmParam(paymentOrderId,
                        dueBalance,
                        result,
                        fronted,
                        fundsCategory,
                        entryType,
                        accepted)

                val worker = gateway.clearSession()
                val order = gateway.loadCurrentPayment()
                val config = notifier.fetchSettings()
                // Token details need the terminalParams from the settings, so fetchSettings must
                // run first.
                val tokens = store.fetchTokenDetails(config.terminalParams)
                val countryCode = tokens.getRegionalRules()!!

                val refundResponse = terminal.startRefund(param, worker, order, countryCode)

                // A response that is not an EventTypeHolder throws ClassCastException here.
                refundResponse as EventTypeHolder
            }
        }
    }

}
