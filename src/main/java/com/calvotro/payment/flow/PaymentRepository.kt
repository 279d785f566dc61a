/*
 * Builds a transaction stream for a key and request. It first gathers gateway settings, the values
 * returned by clearSession and loadCurrentPayment, and token details for the terminal params, then
 * asks the transaction repository to observe matching transactions.
 */
package com.calvotro.payment.flow

import com.calvotro.payment.model.StatusHolder
import com.calvotro.payment.model.TokenizeCardRequest2
import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model2.PaymentService
import com.calvotro.payment.model2.TokenService
import com.calvotro.payment.model2.TransactionRepository2
import io.reactivex.Observable
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.runBlocking
import javax.inject.Inject

class PaymentRepository @Inject constructor(
    val sessionStore: TransactionRepository2,
    val configStore:  TokenService,
    val updateStore:  PaymentGateway,
    val cacheStore:   PaymentService
) {
    fun loadPayment(key: String, filter: TokenizeCardRequest2): Observable<StatusHolder> {
        // defer delays the blocking lookups until subscription time and repeats them on every
        // subscription.
        return Observable.defer { loadPaymentBlocking(key, filter) }
    }
    private fun loadPaymentBlocking(key: String, filter: TokenizeCardRequest2): Observable<StatusHolder> = runBlocking {
        val config = updateStore.fetchSettings()
        val params = config.terminalParams
        val employee = cacheStore.clearSession()
        val merchant = cacheStore.loadCurrentPayment()
        
        // Token details depend on the terminal params taken from the settings, so fetchSettings
        // must finish first.
        val tokenDetails = configStore.fetchTokenDetails(params)
        sessionStore.observeTransactions(key, filter, employee, merchant, tokenDetails, params).asObservable()
    }
}
