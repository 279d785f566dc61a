/*
 * Wraps a RefundRequest in a Single that, on each subscription, blocks while it reads the session
 * and the current payment and passes both to fetchCapture.
 */
package com.calvotro.payment.flow

import com.calvotro.payment.model.RefundRequest
import com.calvotro.payment.model.RefundResponse
import com.calvotro.payment.model2.PaymentService
import com.calvotro.payment.model2.TransactionRepository2
import io.reactivex.Single
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

class PaymentProcessor4 @Inject constructor(
    private val gateway: TransactionRepository2,
    private val configStore: PaymentService
) {

    fun process(request: RefundRequest): Single<RefundResponse> {
        return Single.fromCallable {
            runBlocking {
                // clearSession runs before loadCurrentPayment, and its return value is what
                // fetchCapture receives as the employee.
                val employee = configStore.clearSession()
                val merchant = configStore.loadCurrentPayment()
                gateway.fetchCapture(request, employee, merchant)
            }
        }
    }
}
