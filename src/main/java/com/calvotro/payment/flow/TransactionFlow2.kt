/*
 * For each device the connector reports, builds a DetectParam from terminal settings, the current
 * payment record and regional token details, then streams that device's status as TypedResult
 * events. Streams of several devices are merged by flatMap and may interleave. Setup runs inside
 * runBlocking, so the thread that emits a device is blocked until the three lookups finish.
 */
package com.calvotro.payment.flow

import com.calvotro.core.api.terminal.fd40.TerminalParams
import com.calvotro.payment.device.DeviceConnector
import com.calvotro.payment.device.PaymentDevice2
import com.calvotro.payment.error.BondingException
import com.calvotro.payment.model.BreakMode
import com.calvotro.payment.model.CvvMode
import com.calvotro.payment.model.DetectParam
import com.calvotro.payment.model.EntryMode2
import com.calvotro.payment.model.TransactionType
import com.calvotro.payment.model.TypedResult
import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model2.PaymentService
import com.calvotro.payment.model2.TokenService
import com.calvotro.payment.model2.TransactionRepository2
import com.calvotro.sdk.v3.payments.e
import io.reactivex.Observable
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.rx2.asObservable

/**
 * Starts a card read on every connected device and streams its events; no device fails with
 * BondingException.
 */
class TransactionFlow2 @Inject constructor(
    private val paymentDevice: PaymentDevice2,
    private val deviceConnector: DeviceConnector,
    private val paymentGateway: PaymentGateway,
    private val transactionRepository: TransactionRepository2,
    private val tokenService: TokenService,
    private val paymentService: PaymentService
) {

    fun start(
        amount: Long,
        transactionType: TransactionType,
        supportedEntryModes: List<EntryMode2>,
        disableCashBack: Boolean,
        disableRestartTransactionOnFailure: Boolean,
        forceDuplicateCheck: Boolean,
        externalId: String?,
        externalPaymentId: e?,
        useLastSwipeCardData: Boolean,
        transportData: String?,
        laterAmount: Long?,
        tipAmount: Long?,
        isOlpcTxn: Boolean
    ): Observable<TypedResult> {
        // switchIfEmpty fails the stream only when the device flow completes with no device at
        // all; one or more devices pass through unchanged.
        return deviceConnector.connectedDevices.asObservable()
            .switchIfEmpty(Observable.error(BondingException()))
            .flatMap { device ->
                val detectParam = runBlocking {
                    // Settings, payment and token details are fetched again for every device, one
                    // after another.
                    val params = paymentGateway.fetchSettings().terminalParams
                    val merchant = paymentService.loadCurrentPayment()
                    val regionalProcessor = tokenService.fetchTokenDetails(params)
                    // The currency code is read from params under the CURRENCY_CODE name and
                    // parsed as an integer, so "36" gives 36 while a missing or non-numeric entry
                    // such as "x" gives 0. A null payment rule or accountConfig falls back to
                    // BREAK_ON_MULTIPLE_AIDS, and laterAmount counts only as present or null.
                    DetectParam(
                        amount,
                        transactionType,
                        params[TerminalParams.Param.CURRENCY_CODE.name]?.toIntOrNull() ?: 0,
                        2,
                        regionalProcessor.getPaymentRules()?.accountConfig ?: BreakMode.BREAK_ON_MULTIPLE_AIDS,
                        supportedEntryModes,
                        laterAmount != null,
                        useLastSwipeCardData,
                        false,
                        params,
                        regionalProcessor,
                        merchant.transarmorKey?.id,
                        CvvMode.NONE)
                }
                // A null stream from streamStatus, or a null item in it, throws
                // NullPointerException, which surfaces as an error of the returned Observable.
                paymentDevice.streamStatus(device, detectParam)!!.map { it!! }
            }
    }
}
