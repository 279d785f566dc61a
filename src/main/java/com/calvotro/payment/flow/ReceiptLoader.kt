/*
 * Builds a deferred Observable of StatusHolder updates for one id. At subscription time it fetches
 * the settings, the token details and the current payment in that order, then adapts the stream
 * from observeRefunds to Rx.
 */
package com.calvotro.payment.flow

import com.calvotro.payment.model.AuthResponse
import com.calvotro.payment.model.StatusHolder
import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model2.PaymentService
import com.calvotro.payment.model2.TokenService
import com.calvotro.payment.model2.TransactionRepository2
import io.reactivex.Observable
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.rx2.asObservable

class ReceiptLoader @Inject constructor(
    private val gateway: TransactionRepository2,
    private val configStore: PaymentService,
    private val sourceRepository: PaymentGateway,
    private val rulesRepository: TokenService
) {

    fun loadReceipt(
        id: String,
        authResponse: AuthResponse
    ): Observable<StatusHolder> {
        // defer repeats the blocking lookups for every subscriber, so each subscription sees fresh
        // settings and a fresh payment rather than values captured when loadReceipt was called.
        return Observable.defer {
            runBlocking {
                val settings = sourceRepository.fetchSettings()
                val params = settings.terminalParams
                val rulesResponse = rulesRepository.fetchTokenDetails(params)
                // A missing regional rule set throws here. Inside defer, that exception reaches
                // the subscriber as onError rather than escaping loadReceipt.
                val globalRules = rulesResponse.getRegionalRules()!!
                val payment = configStore.loadCurrentPayment()
                gateway.observeRefunds(id, globalRules, payment, authResponse).asObservable()
            }
        }
    }
}
