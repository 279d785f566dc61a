/*
 * Runs a sale as an Observable that emits one StatusHolder. fromCallable defers the work until
 * subscription and runs it on the subscribing thread, and runBlocking bridges the repository,
 * gateway and token calls. Settings are fetched first because their terminalParams feed the
 * balance lookup, the authorization and the token details. Everything gathered is then bundled
 * into one AuthRequestParam for the final call.
 */
package com.calvotro.payment.flow

import com.calvotro.core.api.payments.TransactionSettings
import com.calvotro.payment.model.AuthRequest
import com.calvotro.payment.model.AuthRequestParam
import com.calvotro.payment.model.StatusHolder
import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model2.PaymentService
import com.calvotro.payment.model2.TokenService
import com.calvotro.payment.model2.TransactionRepository2
import io.reactivex.Observable
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

class TransactionFlow @Inject constructor(
    val transactionRepository: TransactionRepository2,
    val paymentStore: PaymentGateway,
    val paymentGateway: PaymentService,
    val paymentService: TokenService
) {

    fun sale(i: AuthRequest): Observable<StatusHolder> =
        Observable.fromCallable{
            runBlocking {
                val kernelConfig = paymentStore.fetchSettings()
                val paymentIntent = transactionRepository.fetchBalance(kernelConfig.terminalParams)
                val paymentRequest = paymentGateway.clearSession()
                val paymentResponse = paymentGateway.loadCurrentPayment()
                // When clearCache yields null, a default TransactionSettings is used, so authorize
                // always receives settings.
                val settings = transactionRepository.clearCache() ?: TransactionSettings()
                val paymentRecord = paymentGateway.authorize(kernelConfig.terminalParams, paymentResponse, settings, i.amount)
                val response = paymentService.fetchTokenDetails(kernelConfig.terminalParams)
                // getRegionalRules() is forced non-null with !!. A null value therefore throws
                // NullPointerException, which fromCallable delivers to subscribers as onError.
                transactionRepository.loadPaymentById(AuthRequestParam(i, paymentIntent, paymentRequest, paymentResponse, paymentRecord, kernelConfig.terminalParams, response.getRegionalRules()!!))
            }
        }

}
