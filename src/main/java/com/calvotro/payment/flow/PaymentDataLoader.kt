/*
 * Loads the current payment, fills three of its fields from separate service calls in order, and
 * emits it paired with an employee, blocking the subscribing thread meanwhile.
 */
package com.calvotro.payment.flow

import com.calvotro.payment.model.Employee2
import com.calvotro.payment.model2.PaymentService
import io.reactivex.Single
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

/**
 * Loads the current payment and its details from a [PaymentService].
 */
class PaymentDataLoader @Inject constructor(
        val repository: PaymentService
) {
    fun loadPaymentData() = Single.fromCallable {
        loadPaymentDataBlocking()
    }

    private fun loadPaymentDataBlocking() = runBlocking {
        val payment = repository.loadCurrentPayment()
        payment.options = repository.loadItems()
        payment.settings = repository.loadRefunds()
        payment.tipSuggestions = repository.loadTips()
        // Any exception here yields a placeholder employee instead of failing; earlier load
        // failures still surface as Single errors.
        val employee = try { repository.clearSession() } catch (e: Exception) { Employee2("N/A") }
        employee to payment
    }
}
