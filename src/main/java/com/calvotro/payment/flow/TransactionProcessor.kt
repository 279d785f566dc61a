package com.calvotro.payment.flow

import com.calvotro.payment.model.CreditRequest2
import com.calvotro.payment.model.CreditResponse2
import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model2.PaymentService
import com.calvotro.payment.model2.TokenService
import com.calvotro.payment.model2.TransactionRepository2
import io.reactivex.Single
import kotlinx.coroutines.runBlocking
import javax.inject.Inject

/**
 * Builds an authorization request from a payment request,
 * the current session and payment data, and terminal settings.
 */
class TransactionProcessor @Inject constructor(
    val processor: TransactionRepository2,
    val stateProvider: PaymentGateway,
    tokenService: TokenService,
    val transactionStore: PaymentService
) {
    /**
     * Receives payment request, combines it with [PaymentService] data and
     * [PaymentGateway] settings and passes them to [TransactionRepository2].
     * @return Single with the authorization response,
     * throws exception in case of an error.
     */
    fun process(request: CreditRequest2): Single<CreditResponse2> =
        Single.fromCallable { processBlocking(request) }

    /**
     * Blocks the thread that subscribes to process(); the steps run in order, and an exception in
     * any of them reaches the Single as an error.
     */
    private fun processBlocking(request: CreditRequest2) = runBlocking {
        // Runs before loading the payment; its return value is passed on as the employee for
        // authorization.
        val employee = transactionStore.clearSession()
        val payment = transactionStore.loadCurrentPayment()
        // Only terminalParams from the settings is passed on to the authorization call.
        val config = stateProvider.fetchSettings()
        val settings = config.terminalParams
        processor.fetchAuthorization(request, employee, payment, settings)
    }

}
