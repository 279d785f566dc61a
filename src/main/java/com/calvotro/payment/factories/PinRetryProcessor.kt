/*
 * Re-runs PIN entry after an incorrect-PIN response and then sends the card for online
 * authorisation again. Each public method first shows an incorrect-PIN alert. When the user
 * acknowledges it, the secure entry flow runs, followed by payment submission. Every resulting
 * event is passed through except GO_ONLINE, which is turned into an AuthRequest and sent through
 * startCreditSale. If that response again has the INCORRECT_PIN detail, a TerminalException makes
 * retryWhen resubscribe the whole chain, which shows the alert again. A counter created per call
 * and shared across those resubscriptions allows one such extra attempt; after that the response
 * is reported as approved or declined by its status.
 */
package com.calvotro.payment.factories

import android.annotation.SuppressLint
import com.calvotro.common.log.CommonLog
import com.calvotro.payment.converter2.PaymentCallbackDispatcher
import com.calvotro.payment.client.converter.PaymentConverter2
import com.calvotro.payment.converter2.PaymentMapper
import com.calvotro.payment.error.TerminalException
import com.calvotro.payment.flow.ConfigFetcher
import com.calvotro.payment.flow.PaymentProcessor2
import com.calvotro.payment.model.ApprovedEvent
import com.calvotro.payment.model.AuthRequest
import com.calvotro.payment.model.AuthResponse
import com.calvotro.payment.model.CardDataWithEmv
import com.calvotro.payment.model.DeclinedResult
import com.calvotro.payment.model.ErrorCode2
import com.calvotro.payment.model.EventType
import com.calvotro.payment.model.GoOnlineResult
import com.calvotro.payment.model.PaymentStatus
import com.calvotro.payment.model.PinRequiredResult
import com.calvotro.payment.model.RegionBound
import com.calvotro.payment.model.ResultEvent
import com.calvotro.payment.model.RetryPinEvent
import com.calvotro.payment.model.TransactionType
import com.calvotro.payment.model.TypedResult
import com.calvotro.sdk.UniqueIdGenerator
import com.calvotro.sdk.v3.payment.client.handler.IGenericAlertHandler
import com.calvotro.sdk.v3.payment.client.model.CaptureRequest2
import com.calvotro.sdk.v3.payment.client.model.CardErrorCode
import com.calvotro.sdk.v3.payment.client.model.ChargeType
import com.calvotro.sdk.v3.payment.client.model.ErrorInfo
import com.calvotro.sdk.v3.payment.client.model.OrderRequest2
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.functions.Function
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject

/**
 * The constructor properties are read-only and the retry counters are created per method call, so
 * separate calls do not share attempts.
 */
open class PinRetryProcessor @Inject constructor(
    private val paymentConfig: PaymentProcessor2,
    private val paymentService: SecureEntryController,
    private val retryHelper: PaymentOrchestrator,
    private val paymentClient: PaymentCallbackDispatcher,
    private val pinStore: ConfigFetcher
) {

    /**
     * Builds the retry flow for a capture request. The caller's reference is overwritten with a
     * new id before every online request, so it ends up holding the id of the last attempt.
     */
    @SuppressLint("CheckResult")
    fun retryPinRequest(
        request: CaptureRequest2,
        reference: AtomicReference<String>,
        amount: Long?,
        pinFlow: TransactionType,
        cardParams: PinRequiredResult,
        regionBound: RegionBound? = null,
        description: String? = null
    ): Observable<TypedResult> {

        // This counter lives outside the Observable, so it survives retryWhen resubscriptions. It
        // starts at 1 and is incremented on every online response: the first response makes it 2
        // and may still throw, while the second makes it 3 and never throws.
        val paymentRetryCount = AtomicInteger(1)

        // Nothing runs until the alert is acknowledged. concatWith subscribes to submitPayment
        // only after the entry flow completes, so entry events always come first.
        val eventProcessor = Observable
            .create<ResultEvent> { this.subscribeRetryPin(it) }
            .flatMap {
                // Only an OK outcome starts PIN entry; any other outcome yields no events, and the
                // stream completes without going online.
                when (it.result) {
                    ResultEvent.Outcome.OK -> paymentService
                        .runEntryFlow(
                            PaymentMapper.addOptionalAmount(request.amount.toLong(), amount),
                            pinFlow,
                            cardParams.allowBypass,
                            false,
                            cardParams.lastPinWrong,
                            cardParams.lastTry,
                            null
                        )
                        .toObservable<TypedResult>()
                        .concatWith(paymentConfig.submitPayment(pinFlow))
                    else -> Observable.empty()
                }
            }

        // Every event is logged. Events other than GO_ONLINE are forwarded unchanged, so callers
        // still receive the entry and submission events.
        return eventProcessor.flatMap {
            CommonLog.info(
                PinRetryProcessor::class.java, "Retry Pin Events" + it
            )
            when (it.resultCode) {
                EventType.GO_ONLINE -> {

                    // The cast assumes a GO_ONLINE event is a GoOnlineResult; any other type would
                    // throw ClassCastException, which retryWhen does not retry.
                    val goOnlineResult = it as GoOnlineResult<*>

                    // A fresh id for each online attempt keeps a retried request from reusing the
                    // earlier reference; the AuthRequest below reads it back from reference.
                    reference.set(UniqueIdGenerator.generate())
                    val cardData = goOnlineResult.cardData
                    // clears the EMV data of the card before the online request
                    if (cardData is CardDataWithEmv) {
                        // The card data object is changed in place, so the GoOnlineResult event
                        // also loses its EMV data.
                        cardData.emvData = null
                    }

                    val cardDetails = PaymentMapper.toCardDetails(cardData)

                    // blockingGet waits for the configuration on the thread running this flatMap.
                    // The terminal params are only used for the isAmadisKernelEnabled check that
                    // feeds accountType.
                    val terminalParams = pinStore.fetchConfig()
                        .map { it.terminalParams }
                        .blockingGet()

                    // The base amount is the request's own amount; the optional amount is sent
                    // separately as tip.
                    val authRequest: AuthRequest = AuthRequest(
                        request.requestId, reference.get(), request.amount.toLong(), cardData
                    ).apply {
                        tip = amount
                        surcharge = request.surcharge
                        taxRates = PaymentConverter2.toTaxRates(request.taxRates)
                        isContactless = request.chargeType == ChargeType.AUTH
                        verification = request.verification
                        invoiceNumber = request.invoiceNumber
                        cardInfo = request.cardInfo
                        isCardPresent = request.chargeType == ChargeType.CASH_ADVANCE
                        customerIdentification =
                            request.customerIdentification?.let { PaymentConverter2.toCashAdvanceIdentification(it) }
                        accountType = PaymentMapper.toSaleAttributes(
                            request,
                            cardData,
                            PaymentMapper.isAmadisKernelEnabled(terminalParams)
                        )
                        metadata = request.metadata
                    }

                    // doOnSubscribe sends the adjustment notification when the sale is subscribed,
                    // so each online attempt, including the retry, notifies again.
                    retryHelper.startCreditSale(authRequest)
                        .doOnSubscribe { paymentClient.notifyAdjustment(cardDetails) }
                        .flatMapObservable {
                            // an incorrect PIN is retried while the retry count allows it
                            if (paymentRetryCount.incrementAndGet() <= 2) {
                                when {
                                    // Example: a first response with detail INCORRECT_PIN raises
                                    // the count from 1 to 2 and throws. After the retry, the same
                                    // detail raises it to 3, skips this block and is mapped by
                                    // status below.
                                    it.responseDetails?.gatewayResultAdditionalDetail == "INCORRECT_PIN" -> {
                                        throw TerminalException(
                                            ErrorCode2.x0A_INCORRECT_PIN.code,
                                            it.message
                                        )
                                    }
                                }
                            }
                            // Only PAID becomes an approved event; any other status becomes a
                            // declined result.
                            when (it.status) {
                                PaymentStatus.PAID -> Observable.just(
                                    wrapPaidResult(it)
                                )
                                else -> Observable.just(
                                    wrapUnpaidResult(it)
                                )
                            }
                        }
                }
                else -> Observable.just(it)
            }
        }.retryWhen {
            // Any item emitted here makes retryWhen resubscribe from Observable.create, which
            // shows the alert again; the RetryPinEvent itself is not delivered downstream. Every
            // other error ends the stream.
            it.flatMap(Function<Throwable, Observable<out Any>> {
                return@Function when {
                    it is TerminalException && ErrorCode2.x0A_INCORRECT_PIN.code
                            == it.code -> Observable.just(RetryPinEvent(EventType.RETRY_PIN_EVENT))
                    else -> Observable.error(it)
                }
            })
        }
    }

    /**
     * Works like retryPinRequest for an order request, with these differences: the reference is
     * the order's externalId or a new id, EMV data is kept, and results are wrapped directly.
     */
    @SuppressLint("CheckResult")
    fun retryPin(
        orderRequest: OrderRequest2,
        pinFlow: TransactionType,
        cardParams: PinRequiredResult
    ): Observable<TypedResult> {

        // The same counter rule applies: at most one incorrect-PIN retry per call of retryPin.
        val paymentRetryCount = AtomicInteger(1)

        val eventProcessor = Observable
            .create<ResultEvent> { this.subscribeRetryPin(it) }
            .flatMap {
                when (it.result) {
                    ResultEvent.Outcome.OK -> paymentService
                        .runEntryFlow(
                            orderRequest.amount.toLong(),
                            pinFlow,
                            cardParams.allowBypass,
                            false,
                            cardParams.lastPinWrong,
                            cardParams.lastTry
                        )
                        .toObservable<TypedResult>()
                        .concatWith(paymentConfig.submitPayment(pinFlow))
                    else -> Observable.empty()
                }
            }

        return eventProcessor.flatMap {
            CommonLog.info(
                PinRetryProcessor::class.java, "Retry Pin Events" + it
            )
            when (it.resultCode) {
                EventType.GO_ONLINE -> {

                    val goOnlineResult = it as GoOnlineResult<*>

                    val cardData = goOnlineResult.cardData

                    val cardDetails = PaymentMapper.toCardDetails(cardData)

                    val terminalParams = pinStore.fetchConfig()
                        .map { it.terminalParams }
                        .blockingGet()

                    // When externalId is null, a new id is generated each time GO_ONLINE is
                    // handled, so the retried attempt gets a different id from the first.
                    retryHelper.startCreditSale(
                        AuthRequest(
                            orderRequest.orderId,
                            orderRequest.externalId ?: UniqueIdGenerator.generate(),
                            orderRequest.amount.toLong(),
                            cardData
                        ).apply {
                            // A null forced flag counts as not forced, and the tip comes from the
                            // order's tipAmount.
                            isForced = orderRequest.forced ?: false
                            tip = orderRequest.tipAmount.toLong()
                        }
                    )
                        .doOnSubscribe { paymentClient.notifyAdjustment(cardDetails) }
                        .flatMapObservable {
                            // an incorrect PIN is retried while the retry count allows it
                            if (paymentRetryCount.incrementAndGet() <= 2) {
                                when {
                                    it.responseDetails?.gatewayResultAdditionalDetail == "INCORRECT_PIN" -> {
                                        throw TerminalException(
                                            ErrorCode2.x0A_INCORRECT_PIN.code,
                                            it.message
                                        )
                                    }
                                }
                            }

                            when (it.status) {
                                PaymentStatus.PAID -> Observable.just(
                                    ApprovedEvent(it)
                                )
                                else -> Observable.just(
                                    DeclinedResult(it)
                                )
                            }
                        }
                }
                else -> Observable.just(it)
            }
        }.retryWhen {
            // As in retryPinRequest, only a TerminalException with the incorrect-PIN code triggers
            // a resubscription.
            it.flatMap(Function<Throwable, Observable<out Any>> {
                when {
                    it is TerminalException && ErrorCode2.x0A_INCORRECT_PIN.code
                            == it.code -> {
                        return@Function Observable.just(RetryPinEvent(EventType.RETRY_PIN_EVENT))
                    }
                    else -> Observable.error(it)
                }
            })
        }
    }

    /**
     * Shows the incorrect-PIN alert and hands the emitter to its callback. The Observable emits
     * only when onAlert is called, so the flow waits until then.
     */
    private fun subscribeRetryPin(emitter: ObservableEmitter<ResultEvent>) {
        val errorInfo = ErrorInfo()
            .errorCode(CardErrorCode.INCORRECT_PIN)
            .message("INCORRECT_PIN_TRY_AGAIN")
        paymentClient.notifyGenericAlert(errorInfo, PinRetryCallback(emitter))
    }


    /**
     * Extends IGenericAlertHandler.Stub so the alert can call back; each instance holds the
     * emitter of a single subscription.
     */
    class PinRetryCallback(private val emitter: ObservableEmitter<ResultEvent>) :
        IGenericAlertHandler.Stub() {

        override fun onAlert() {
            // If the subscriber has already disposed, the acknowledgement is ignored.
            if (!emitter.isDisposed) {
                emitter.onNext(ResultEvent(EventType.RETRY_PIN_EVENT, ResultEvent.Outcome.OK))
                // Completing right after the single OK event lets the outer flatMap finish once
                // its inner streams finish. A later onAlert call finds the emitter disposed and
                // emits nothing.
                emitter.onComplete()
            }
        }

    }

    /**
     * Wraps a PAID response for retryPinRequest.
     */
    protected fun wrapPaidResult(response: AuthResponse): ApprovedEvent<AuthResponse> {
        return ApprovedEvent(response)
    }

    /**
     * Wraps any non-PAID response, including an incorrect-PIN response that arrives after the
     * retry has been used.
     */
    protected fun wrapUnpaidResult(response: AuthResponse): DeclinedResult<AuthResponse> {
        return DeclinedResult(response)
    }
}
