/*
 * Suspends the caller inside the owner's awaitCancellation until it returns.
 */
package com.calvotro.payment.data.amount

class StartSubscriptionAction internal constructor(private val owner: PaymentProcessor) {
    suspend fun run() {
        owner.awaitCancellation()
    }
}
