/*
 * Gathers session, settings, token and transaction data and hands them to the receipt service as
 * one PrintParam. The work is deferred until the returned Completable is subscribed, and it runs
 * blocking on the subscribing thread. The steps run in a fixed order: reset receipts, clear the
 * session for its user, then fetch settings, then token details from the settings' terminal
 * parameters, then load the payment, then clear the transaction cache. A payment response is sent
 * to queryReceiptStatus and otherwise payment details go to queryReceiptDetails. When both are
 * null, the preparation calls still run, but no receipt query is made.
 */
package com.calvotro.payment.flow

import com.calvotro.core.api.payments.TransactionSettings
import com.calvotro.cvm.SessionInfo
import com.calvotro.payment.model.PaymentStatus
import com.calvotro.payment.model.PrintParam
import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model2.PaymentService
import com.calvotro.payment.model2.ReceiptService
import com.calvotro.payment.model2.TokenService
import com.calvotro.payment.model2.TransactionRepository2

import io.reactivex.Completable

import javax.inject.Inject

import kotlinx.coroutines.runBlocking

class TransactionProcessor2 @Inject constructor(
    private val receiptService: ReceiptService,
    private val paymentGateway: PaymentGateway,
    private val transactionRepository: TransactionRepository2,
    private val tokenService: TokenService,
    private val paymentService: PaymentService
) {
    /**
     * psPsUserNum is accepted but not used here.
     */
    fun process(
        orderId: String,
        state: PaymentStatus,
        paymentResponse: com.calvotro.sdk.v3.payments.t?,
        paymentDetails: com.calvotro.sdk.v3.payments.g?,
        sessionInfo: SessionInfo?,
        psPsUserNum: Int
    ): Completable {
        // fromCallable delays the work until subscription, and any exception thrown inside,
        // including a failed non-null assertion, becomes the Completable's error.
        return Completable.fromCallable {
            runProcess(paymentResponse, orderId, state, sessionInfo, paymentDetails)
        }
    }
    private fun runProcess(
        paymentResponse: com.calvotro.sdk.v3.payments.t?,
        orderId: String,
        state: PaymentStatus,
        sessionInfo: SessionInfo?,
        paymentDetails: com.calvotro.sdk.v3.payments.g?
    ) = runBlocking {
        // A false reset ends the call at once and successfully, before the session is cleared or
        // any settings are fetched.
        if (!receiptService.resetReceipts()) {
            return@runBlocking
        }

        // The user returned by clearing the session becomes the first argument of either receipt
        // query.
        val user = paymentService.clearSession()

        val settings = paymentGateway.fetchSettings()
        // Token details depend on the terminal parameters from the settings just fetched, so this
        // call has to come after fetchSettings.
        val tokenDetails = tokenService.fetchTokenDetails(settings.terminalParams)

        val payment = paymentService.loadCurrentPayment()

        // A null cache result falls back to default TransactionSettings, so PrintParam always gets
        // a value here.
        val settings1: TransactionSettings = transactionRepository.clearCache() ?: TransactionSettings()

        // When both objects are present, the payment response takes priority and the details are
        // ignored.
        if (paymentResponse != null)
            // The regional rules are asserted non-null, so a null value throws here and fails the
            // Completable.
            receiptService.queryReceiptStatus(
                user,
                PrintParam(
                    orderId,
                    state,
                    settings.terminalParams,
                    settings1,
                    tokenDetails.getRegionalRules()!!,
                    paymentResponse,
                    sessionInfo,
                    payment
                )
            )
        else if (paymentDetails != null)
            // This branch builds the same PrintParam, but from the payment details, and sends it
            // to the details query instead.
            receiptService.queryReceiptDetails(
                user,
                PrintParam(
                    orderId,
                    state,
                    settings.terminalParams,
                    settings1,
                    tokenDetails.getRegionalRules()!!,
                    paymentDetails,
                    sessionInfo,
                    payment
                )
            )
    }
}
