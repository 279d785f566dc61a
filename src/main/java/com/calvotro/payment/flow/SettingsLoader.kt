/*
 * Exposes the repository's clearCache result as a Maybe, blocking the subscribing thread on the
 * suspend call; a null result completes the Maybe empty rather than emitting.
 */
package com.calvotro.payment.flow

import com.calvotro.core.api.payments.TransactionSettings
import com.calvotro.payment.model2.TransactionRepository2
import io.reactivex.Maybe
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

class SettingsLoader @Inject constructor(
    private val settingsSource: TransactionRepository2) {
	
	fun loadSettings(): Maybe<TransactionSettings> {
        return Maybe.fromCallable { 
			loadSettingsBlocking();
		}
    }

    private fun loadSettingsBlocking(): TransactionSettings? {
        return runBlocking {
            return@runBlocking settingsSource.clearCache()
        }
    }
}
