/*
 * Looks up the settings, balance, session and regional rules, then asks the transaction
 * repository's fetchTip for a VoidResponse, all inside a deferred Single that blocks the
 * subscribing thread.
 */
package com.calvotro.payment.flow

import com.calvotro.payment.model.VoidRequest2
import com.calvotro.payment.model.VoidResponse
import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model2.PaymentService
import com.calvotro.payment.model2.TokenService
import com.calvotro.payment.model2.TransactionRepository2
import io.reactivex.Single
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

class PaymentResolver @Inject constructor(private val terminal: TransactionRepository2,
                                          private val notifier: PaymentGateway,
                                          private val store: TokenService,
                                          private val gateway: PaymentService) {

    fun resolve(request: VoidRequest2): Single<VoidResponse> {

        return Single.fromCallable {
            runBlocking {

                // Settings come first because both the balance lookup and the token lookup need
                // their terminalParams.
                val config = notifier.fetchSettings()

                val balance =
                        terminal.fetchBalance(config.terminalParams)

                val worker = gateway.clearSession()
                val tokens = store.fetchTokenDetails(config.terminalParams)
                // A null from getRegionalRules throws NullPointerException, which fromCallable
                // delivers to the subscriber as onError.
                val countryCode = tokens.getRegionalRules()!!

                terminal.fetchTip(request, balance, worker, countryCode)
            }
        }
    }
}
