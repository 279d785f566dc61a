/*
 * Submits a signature request by clearing the payment session and then passing the request to the
 * terminal repository's deleteRecord.
 */
package com.calvotro.payment.flow

import com.calvotro.payment.model.SignatureRequest2
import com.calvotro.payment.model2.PaymentService
import com.calvotro.payment.model2.TransactionRepository2
import io.reactivex.Completable
import kotlinx.coroutines.runBlocking
import javax.inject.Inject

class SubmitRequestUseCase @Inject constructor(
    private val repository: PaymentService,
    private val terminal: TransactionRepository2
) {

    fun submit(request: SignatureRequest2): Completable {
        // Deferred until subscription; runs on the subscribing thread, and an exception from
        // either step becomes onError.
        return Completable.fromCallable {
            executeBlocking(request)
        }
    }

    private fun executeBlocking(request: SignatureRequest2) {
        runBlocking {
            val employee = repository.clearSession()
            employee.getIdIfPresent()
            terminal.deleteRecord(request)
        }
    }
}
