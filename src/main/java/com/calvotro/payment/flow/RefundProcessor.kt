/*
 * Turns a TenderRequest into a Single that submits a void through TransactionRepository2, using
 * the clearSession result and the current payment from PaymentService.
 */
package com.calvotro.payment.flow

import com.calvotro.payment.model.TenderRequest
import com.calvotro.payment.model.TenderResponse
import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model2.PaymentService
import com.calvotro.payment.model2.TransactionRepository2
import io.reactivex.Single
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

class RefundProcessor @Inject constructor(
    val gateway: TransactionRepository2,
    paymentGateway: PaymentGateway,
    val configStore: PaymentService
) {

    fun process(request: TenderRequest): Single<TenderResponse> {
        // fromCallable postpones the work until subscription, and an exception from any of the
        // suspend calls becomes the Single's error.
        return Single.fromCallable {
            runBlocking {
                // This runs on every subscription, so subscribing again calls clearSession again
                // before the payment is loaded.
                val employee = configStore.clearSession()
                val merchant = configStore.loadCurrentPayment()
                gateway.submitVoid(request, employee, merchant)
            }
        }
    }
}
