/*
 * Reads terminal parameters from the gateway's settings, then fetches token details keyed by them,
 * and exposes the result as a Single that blocks its subscribing thread until both suspend calls
 * finish.
 */
package com.calvotro.payment.flow

import com.calvotro.payment.model.RegionalProcessor
import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model2.TokenService
import io.reactivex.Single
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

class DetailsFetcher @Inject constructor(
    val repository: TokenService,
    val dataSource: PaymentGateway) {

    fun fetchDetails(): Single<RegionalProcessor> {
        return Single.fromCallable {
            fetchDetailsBlocking();
        };
    }

    /**
     * If this returns null, subscribers of the Single receive a NullPointerException error.
     */
    private fun fetchDetailsBlocking(): RegionalProcessor? {
        return runBlocking {
            val key = dataSource.fetchSettings().terminalParams;
            return@runBlocking repository.fetchTokenDetails(key);
        }
    }
}
