/*
 * Builds an AuthRequestParam from settings, balance endpoint, session, current payment,
 * authorization result and regional rules, then returns the payment updates observed for it. Every
 * lookup runs inside runBlocking when transactions is called, not when the Observable is
 * subscribed, so the caller's thread blocks until all of them finish.
 */
package com.calvotro.payment.flow

import com.calvotro.core.api.payments.TransactionSettings
import com.calvotro.payment.model.AuthRequest
import com.calvotro.payment.model.AuthRequestParam
import com.calvotro.payment.model.StatusHolder
import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model2.PaymentService
import com.calvotro.payment.model2.TokenService
import com.calvotro.payment.model2.TransactionRepository2
import io.reactivex.Observable
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.rx2.asObservable
import javax.inject.Inject

class TransactionWorkflow @Inject constructor(val gateway: TransactionRepository2,
                                              val orders: PaymentGateway,
                                              val payments: TokenService,
                                              val terminal: PaymentService) {

    fun transactions(request: AuthRequest): Observable<StatusHolder> = runBlocking {
        // The terminalParams from these settings feed fetchBalance, authorize and
        // fetchTokenDetails, so this fetch must come first.
        val kernelConfig = orders.fetchSettings()
        val actionType = gateway.fetchBalance(kernelConfig.terminalParams)
        val employee = terminal.clearSession()
        val merchant = terminal.loadCurrentPayment()
        // If clearCache returns null, a default TransactionSettings is used instead, so authorize
        // always receives settings.
        val settings = gateway.clearCache() ?: TransactionSettings()
        val offlineSettings = terminal.authorize(
            kernelConfig.terminalParams,
            merchant,
            settings,
            request.amount
        )
        val regionalProcessor = payments.fetchTokenDetails(kernelConfig.terminalParams)
        // If getRegionalRules returns null, a NullPointerException is thrown here, before any
        // Observable reaches the caller.
        gateway.observePayment(
            AuthRequestParam(authRequest = request,
                endPoint = actionType,
                employee = employee,
                merchant = merchant,
                offlineSettings = offlineSettings,
                terminalParams = kernelConfig.terminalParams,
                regionalPaymentRules = regionalProcessor.getRegionalRules()!!))
            .asObservable()
    }

}
