/*
 * Authorizes an amount against the current payment by gathering inputs in sequence inside one
 * blocking coroutine: terminal parameters from the gateway, the current payment, and transaction
 * settings, then passing all four to authorize.
 */
package com.calvotro.payment.flow

import com.calvotro.core.api.payments.TransactionSettings
import com.calvotro.payment.model.OfflineSettings
import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model2.PaymentService
import com.calvotro.payment.model2.TransactionRepository2
import io.reactivex.Single
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

/**
 * Attempts to start a transaction.
 */
class TransactionLoader @Inject constructor(
    private val repository: PaymentService,
    private val dataSource: PaymentGateway,
    private val settingsSource: TransactionRepository2) {

    fun loadTransaction(amount: Long): Single<OfflineSettings> {
        return Single.fromCallable {
            loadTransactionBlocking(amount)
        }
    }

    private fun loadTransactionBlocking(amount: Long): OfflineSettings? {
        return runBlocking {
            val key = dataSource.fetchSettings().terminalParams;
            val payment = repository.loadCurrentPayment();
            // When clearCache returns null, default-constructed settings are used so authorize
            // always receives a settings value.
            val settings = settingsSource.clearCache() ?: TransactionSettings();
            return@runBlocking repository.authorize(key, payment, settings, amount);
        }
    }
}
