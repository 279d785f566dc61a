/*
 * Answers a balance inquiry by loading the current payment amount and passing it, with the
 * request, to the repository's fetchReceipt, whose result is emitted as the response.
 */
package com.calvotro.payment.flow

import com.calvotro.payment.model.BalanceInquiryRequest2
import com.calvotro.payment.model.BalanceInquiryResponse2
import com.calvotro.payment.model2.PaymentService
import com.calvotro.payment.model2.TransactionRepository2
import io.reactivex.Observable
import kotlinx.coroutines.runBlocking
import javax.inject.Inject

class FetchPaymentUseCase @Inject constructor(
    val device: TransactionRepository2,
    val service: PaymentService
) {

    fun execute(request: BalanceInquiryRequest2): Observable<BalanceInquiryResponse2> {
        // Nothing runs until subscription; the blocking work then happens on the subscribing
        // thread, and any exception becomes onError.
        return Observable.fromCallable {
            executeBlocking(request)
        }
    }

    private fun executeBlocking(request: BalanceInquiryRequest2): BalanceInquiryResponse2 {
        return runBlocking {
            val device = device
            val service = service
            // The amount must be loaded first because fetchReceipt takes it as an argument.
            val amount = service.loadCurrentPayment()
            val ticket = device.fetchReceipt(request, amount)
            ticket
        }
    }
}
