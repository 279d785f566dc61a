/*
 * Runs a card payment that may need an online PIN, and prompts for the PIN again once if the
 * gateway reports it was wrong. handle chains the SecureEntryController entry flow with the
 * PaymentProcessor2 submission events and stamps the region onto go-online card data. For each
 * GO_ONLINE event, it builds an AuthRequest, sends it through PaymentOrchestrator.startCreditSale,
 * and maps the reply to an approved or declined result. ConfigFetcher supplies the terminal
 * parameters, and PaymentCallbackDispatcher receives the card details when the sale is subscribed.
 * An incorrect-PIN error becomes a retry signal that resubscribes the whole chain, and a counter
 * shared across attempts allows only one such retry per handle call.
 */
package com.calvotro.payment.factories

import com.calvotro.common.log.CommonLog
import com.calvotro.payment.converter2.PaymentCallbackDispatcher
import com.calvotro.payment.client.converter.PaymentConverter2
import com.calvotro.payment.converter2.PaymentMapper
import com.calvotro.sdk.gosdk.service.converter.PaymentConverter
import com.calvotro.payment.error.TerminalException
import com.calvotro.payment.flow.ConfigFetcher
import com.calvotro.payment.flow.PaymentProcessor2
import com.calvotro.payment.model.ApprovedEvent
import com.calvotro.payment.model.AuthRequest
import com.calvotro.payment.model.DeclinedResult
import com.calvotro.payment.model.ErrorCode2
import com.calvotro.payment.model.EmvCardData
import com.calvotro.payment.model.EventType
import com.calvotro.payment.model.GoOnlineResult
import com.calvotro.payment.model.PaymentStatus
import com.calvotro.payment.model.CardDataWithEmv
import com.calvotro.payment.model.RegionBound
import com.calvotro.payment.model.RetryPinEvent
import com.calvotro.payment.model.TransactionType
import com.calvotro.payment.model.TypedResult
import com.calvotro.sdk.UniqueIdGenerator
import com.calvotro.sdk.v3.payment.client.model.CaptureRequest2
import com.calvotro.sdk.v3.payment.client.model.ChargeType
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject

class OnlinePinHandler @Inject
constructor(
    private val gateway: PaymentProcessor2,
    private val requestFactory: SecureEntryController,
    private val dataStore: PaymentOrchestrator,
    private val paymentRepository: PaymentCallbackDispatcher,
    private val session: ConfigFetcher
) {
    // Written as the two hex digits "02" over the start of the terminal capabilities string in
    // each sale request.
    private val protocolVersion: Byte = 2

    // Nothing in the returned chain past the entry flow runs until it is subscribed, and each
    // resubscription triggered by retryWhen subscribes again to both the entry flow and the
    // payment submission.
    fun handle(
        request: CaptureRequest2,
        amount: Long?,
        type: TransactionType,
        region: RegionBound? = null,
        reference: String? = null
    ): Observable<*> {
        CommonLog.debug(this, "SCA: ScaOnlinePinHandler.handle")
        // Created once per handle call and captured outside the chain, so it keeps its value
        // across the resubscriptions that retryWhen causes. It starts at 1 so the first gateway
        // reply raises it to 2.
        val attempts = AtomicInteger(1)
        val observable: Observable<TypedResult> = requestFactory
            .runEntryFlow(
                PaymentMapper.addOptionalAmount(request.amount, amount),
                type,
                false,
                false,
                false,
                false,
                null
            )
            .toObservable<TypedResult>()
            .concatWith(gateway.submitPayment(type))
        // Assigns region even when it is null, replacing any emvData already present on
        // CardDataWithEmv card data. Results of other types pass through untouched.
        return observable
            .map { result ->
                ((result as? GoOnlineResult<*>)?.cardData as? CardDataWithEmv)?.emvData = region
                result
            }
            .flatMap(Function { event ->
                CommonLog.debug(this, "SCA: ScaOnlinePinHandler.handle: event is " + event)
                // Only GO_ONLINE events lead to a sale request, and every other event is forwarded
                // unchanged.
                when (event.resultCode) {
                    EventType.GO_ONLINE -> {
                        val data = (event as GoOnlineResult<*>).cardData

                        val request2 = session.fetchConfig()
                        // blockingGet holds the thread running this flatMap until the config
                        // arrives, so terminalParams is ready before the request is built.
                        val terminalParams =
                            request2
                                .map { it.terminalParams }
                                .blockingGet()

                        CommonLog.debug(this, "SCA: data is " + data.entryMode.name)
                        val regionalPaymentData = data as? EmvCardData
                        CommonLog.debug(
                            this,
                            "SCA: regionalPaymentData is " + if (regionalPaymentData?.emvData != null) {
                                regionalPaymentData.emvData!!
                            } else {
                                null
                            }
                        )
                        // The AuthRequest carries the capture's request id, a newly generated id
                        // for each attempt, the capture amount and the card data. The amount
                        // passed to handle becomes the tip.
                        return@Function dataStore
                            .startCreditSale(
                                AuthRequest(
                                    request.requestId,
                                    UniqueIdGenerator.generate(),
                                    request.amount,
                                    data
                                ).also {
                                    it.tip = amount
                                    it.surcharge = request.surcharge
                                    it.taxRates = PaymentConverter2.toTaxRates(request.taxRates)
                                    it.isContactless = request.chargeType === ChargeType.AUTH
                                    it.merchantReference = request.externalPaymentId
                                    it.invoiceNumber = request.invoiceNumber
                                    it.accountType =
                                        PaymentMapper.toSaleAttributes(
                                            request,
                                            data,
                                            PaymentMapper.isAmadisKernelEnabled(terminalParams)
                                        )
                                    request.accountType?.let { type -> data.pinState = PaymentMapper.toAccountType(type) }
                                    it.processingMode = request.riskAttributes?.let { risk -> PaymentConverter.mapRiskAttributes(risk) }
                                    // This cast throws ClassCastException for card data that is
                                    // not EmvCardData, so the GO_ONLINE path requires EMV card
                                    // data.
                                    val emvCardData = data as EmvCardData
                                    val terminalTerminalCapabilities =
                                            emvCardData.paymentData.terminalCapabilities
                                    // Example: "E0F8C8" becomes "02F8C8", and a one-character
                                    // value such as "A" becomes "02" because drop(2) leaves
                                    // nothing.
                                    if (terminalTerminalCapabilities != null && terminalTerminalCapabilities.isNotEmpty()) {
                                        val terminalAdditionalCapabilities =
                                            emvCardData.paymentData.terminalCapabilities
                                        if (terminalAdditionalCapabilities != null) {
                                            // Overwrites the first terminal capability byte (two
                                            // hex digits) with protocolVersion (2) before the sale
                                            // is sent; an empty or null value is left alone.
                                            emvCardData.paymentData.terminalCapabilities =
                                                "%02X".format(protocolVersion) + terminalAdditionalCapabilities.drop(2)
                                        }
                                    }
                                }
                            )

                            .doOnSubscribe { paymentRepository.notifyAdjustment(PaymentMapper.toCardDetails(data)) }
                            .flatMapObservable(
                                Function {
                                    // Worked count: the first reply raises attempts to 2, so an
                                    // INCORRECT_PIN detail throws and triggers one PIN retry. The
                                    // retried reply raises it to 3, so a second INCORRECT_PIN
                                    // skips this branch and goes to the status check below.
                                    if (attempts.incrementAndGet() <= 2 &&
                                        it.responseDetails?.gatewayResultAdditionalDetail == "INCORRECT_PIN"
                                    ) {
                                        throw TerminalException(ErrorCode2.x0A_INCORRECT_PIN.code, it.message)
                                    }
                                    // Only PAID yields ApprovedEvent, and every other status,
                                    // including null, yields DeclinedResult.
                                    if (it.status === PaymentStatus.PAID) {
                                        Observable.just<TypedResult>(
                                            ApprovedEvent(it)
                                        )
                                    } else {
                                        Observable.just<TypedResult>(
                                            DeclinedResult(it)
                                        )
                                    }
                                }
                            )
                    }
                    else -> Observable.just(event)
                }
            })
            .retryWhen(
                Function { objectObservable ->
                    objectObservable.flatMap(
                        Function<Throwable, Observable<out Any>> { throwable ->
                            if (throwable is TerminalException) {
                                // Emitting any item here makes retryWhen resubscribe upstream,
                                // which restarts the entry flow to collect a new PIN. The
                                // RetryPinEvent is only a signal and is not passed downstream.
                                if (ErrorCode2.x0A_INCORRECT_PIN.code == throwable.code) {
                                    return@Function Observable.just<TypedResult>(
                                        RetryPinEvent(EventType.RETRY_PIN_EVENT)
                                    )
                                }
                            }
                            // Any other error, including a TerminalException with a different
                            // code, ends the stream with that error.
                            Observable.error(throwable)
                        }
                    )
                }
            )
    }
}
