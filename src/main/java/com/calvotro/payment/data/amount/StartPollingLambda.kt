/*
 * Delegates to the repository's awaitCancellation and suspends for as long as that call does.
 */
package com.calvotro.payment.data.amount

import kotlinx.coroutines.CoroutineScope

internal class StartPollingLambda(private val repository: PaymentProcessor) {
    suspend operator fun invoke(scope: CoroutineScope) {
        return repository.awaitCancellation()
    }

}
