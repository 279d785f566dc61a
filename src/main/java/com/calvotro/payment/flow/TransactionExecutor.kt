/*
 * Applies transaction settings as a Completable, first loading the current payment and then
 * calling applySettings, both in one blocking coroutine.
 */
package com.calvotro.payment.flow

import com.calvotro.core.api.payments.TransactionSettings
import com.calvotro.payment.model2.PaymentService
import com.calvotro.payment.model2.TransactionRepository2
import io.reactivex.Completable
import kotlinx.coroutines.runBlocking
import javax.inject.Inject

class TransactionExecutor @Inject constructor(
        private val settingsService: TransactionRepository2,
        private val connectionService: PaymentService
) {

    /**
     * Runs only on subscription, blocking the subscribing thread; the value applySettings returns
     * is not passed on.
     */
    fun execute(settings: TransactionSettings): Completable =
        Completable.fromCallable { executeBlocking(settings) }

    private fun executeBlocking(settings: TransactionSettings) = runBlocking {
        connectionService.loadCurrentPayment()
        settingsService.applySettings(settings)
    }
}
