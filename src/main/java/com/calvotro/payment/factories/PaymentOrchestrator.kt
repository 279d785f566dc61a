/*
 * Gathers sale, void, receipt, tip, tokenizing and completion steps behind one injected object,
 * each wrapping one collaborator call in an RxJava type. A sale passes authorizer.transactions
 * through AuthEventHandler, which is given this orchestrator and the request. Client prompts go
 * out through paymentClient with a callback object, and the answer is forwarded to
 * cvmClient.dispatch. Nothing runs until the returned type is subscribed, except completePayment,
 * which notifies at once.
 */
package com.calvotro.payment.factories

import com.calvotro.payment.converter2.PaymentCallbackDispatcher
import com.calvotro.payment.flow.EventDispatcher
import com.calvotro.payment.flow.FetchPaymentUseCase
import com.calvotro.payment.flow.PaymentProcessor3
import com.calvotro.payment.flow.PaymentProcessor4
import com.calvotro.payment.flow.PaymentRepository
import com.calvotro.payment.flow.PaymentResolver
import com.calvotro.payment.flow.ReceiptLoader
import com.calvotro.payment.flow.RefundProcessor
import com.calvotro.payment.flow.SettingsLoader
import com.calvotro.payment.flow.SubmitRequestUseCase
import com.calvotro.payment.flow.TaKeyUploader
import com.calvotro.payment.flow.TransactionExecutor
import com.calvotro.payment.flow.TransactionFlow
import com.calvotro.payment.flow.TransactionLoader
import com.calvotro.payment.flow.TransactionProcessor
import com.calvotro.payment.flow.TransactionProcessor2
import com.calvotro.payment.flow.TransactionStarter
import com.calvotro.payment.flow.TransactionWorkflow
import com.calvotro.payment.flow.DeviceConnectionStarter
import com.calvotro.payment.model.AuthChallengeEvent
import com.calvotro.payment.model.AuthRequest
import com.calvotro.payment.model.AuthResponse
import com.calvotro.payment.model.AuthResponseEvent
import com.calvotro.payment.model.ConfirmFinalAmount
import com.calvotro.payment.model.PaymentStatus
import com.calvotro.payment.model.ApprovedEvent2
import com.calvotro.payment.model.TokenizeCardResponse2
import com.calvotro.payment.model.TokenizeCardRequest2
import com.calvotro.payment.client.converter.PaymentConverter2
import com.calvotro.payment.model.EventType
import com.calvotro.payment.model.ResultEvent
import com.calvotro.payment.model.VoidRequest2
import com.calvotro.sdk.v3.order.VoidReason
import com.calvotro.sdk.v3.order.c
import com.calvotro.sdk.v3.pay.a
import com.calvotro.sdk.v3.payments.ak
import com.calvotro.sdk.v3.payments.al
import com.calvotro.sdk.v3.payments.t
import com.calvotro.sdk.gosdk.model.CardType
import com.calvotro.sdk.v3.payment.client.model.AmountType
import com.calvotro.sdk.v3.payment.client.model.ChallengeType
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject

/**
 * Runs a sale from the authorization request to its answer: challenges the flow raises on the way
 * (offline threshold, final amount) are put to the client and their answers handed back to the flow.
 */
class PaymentOrchestrator @Inject constructor(
    val taKeyUploader: TaKeyUploader,
    private val authorizer: TransactionWorkflow,
    transactionFlow: TransactionFlow,
    refundProcessor: RefundProcessor,
    val creditProcessor: TransactionProcessor,
    transactionStarter: TransactionStarter,
    val paymentClient: PaymentCallbackDispatcher,
    val cvmProcessor: PaymentProcessor3,
    private val voidResolver: PaymentResolver,
    val cvmClient: EventDispatcher,
    balanceFetcher: FetchPaymentUseCase,
    val settingsExecutor: TransactionExecutor,
    settingsLoader: SettingsLoader,
    private val receiptProcessor: TransactionProcessor2,
    signatureSubmitter: SubmitRequestUseCase,
    private val tokenRepository: PaymentRepository,
    captureProcessor: PaymentProcessor4,
    val cardReader: TransactionLoader,
    connectionStarter: DeviceConnectionStarter,
    private val receiptLoader: ReceiptLoader
) {

    /**
     * concatMap handles events one at a time in order, ofType drops all but AuthResponseEvent, and
     * firstOrError takes the first one, mapped by AuthResponseMapper, and cancels the rest; a flow
     * that completes without a response fails with NoSuchElementException.
     */
    fun startCreditSale(request: AuthRequest): Single<AuthResponse> =
        authorizer.transactions(request)
            .concatMap(AuthEventHandler(this, request))
            .ofType(AuthResponseEvent::class.java)
            .map(AuthResponseMapper(this))
            .firstOrError()

    /**
     * Items from the receipt load are discarded; the caller sees only completion or the load's
     * error.
     */
    fun startGiftCardReceipt(orderId: String, response: AuthResponse): Completable =
        receiptLoader.loadReceipt(orderId, response).ignoreElements()

    /**
     * Voids with reason NOT_APPROVED; the card type comes from response.cardData and is null when
     * that is absent, and a null details falls back to a new c().
     */
    fun handleUnpaidResult(orderId: String?, paymentId: String, details: c?, response: AuthResponse): Completable =
        voidPayment(response.cardData?.cardType, orderId, paymentId, VoidReason.NOT_APPROVED, details ?: c())

    /**
     * Packs the arguments in order into one VoidRequest2; ignoreElement keeps only success or
     * failure.
     */
    fun voidPayment(
        cardType: CardType?, orderId: String?, paymentId: String, reason: VoidReason, details: c,
        cardDetails: a? = null, transactionInfo: al? = null
    ): Completable =
        voidResolver.resolve(VoidRequest2(cardType, orderId, paymentId, reason, details, cardDetails, transactionInfo))
            .ignoreElement()

    /**
     * ChallengeType is picked by the constant name of event.status, so a name with no matching
     * ChallengeType makes valueOf throw and the Completable fail. Each ResultEvent that
     * ProceedCallback emits is dispatched, and completion waits for that emitter and every
     * dispatch.
     */
    internal fun promptAuthChallenge(event: AuthChallengeEvent): Completable =
        Observable.create<ResultEvent> {
            paymentClient.notifyAuthChallenge(ChallengeType.valueOf(event.status.name), ProceedCallback(it, event))
        }.flatMapCompletable { cvmClient.dispatch(it) }

    /**
     * AmountCallback resolves the Single with an (amount, outcome) pair, which is sent on as
     * ConfirmFinalAmount; an answer of 500 becomes ConfirmFinalAmount(500, outcome).
     */
    fun startTipAdjust(): Completable =
        Single.create<Pair<Long, ResultEvent.Outcome>> {
            paymentClient.notifyAmountRequest(AmountType(), AmountCallback(it))
        }.flatMapCompletable { cvmClient.dispatch(ConfirmFinalAmount(it.first, it.second)) }

    /**
     * Same client prompt as startTipAdjust, but only the amount is returned; the outcome is
     * dropped and nothing is dispatched to cvmClient.
     */
    fun fetchTipAmount(): Single<Long> =
        Single.create<Pair<Long, ResultEvent.Outcome>> {
            paymentClient.notifyAmountRequest(AmountType(), AmountCallback(it))
        }.map { it.first }

    /**
     * Only ApprovedEvent2 events pass, each mapped to its result; every other event from the
     * repository is skipped without error.
     */
    fun tokenizeCard(key: String, request: TokenizeCardRequest2): Observable<TokenizeCardResponse2> =
        tokenRepository.loadPayment(key, request).ofType(ApprovedEvent2::class.java).map { it.result }

    /**
     * The last three arguments to process are fixed at null, null and 0 for every receipt printed
     * here.
     */
    fun printPaymentReceipt(orderId: String, status: PaymentStatus, payment: t): Completable =
        receiptProcessor.process(orderId, status, payment, null, null, 0)

    fun completePayment(orderId: String?, response: AuthResponse, cardType: CardType, paymentsEvent: ak? = null) {
        // Runs synchronously; when paymentsEvent is given, the client gets it before the
        // completion notice built by PaymentConverter2.
        paymentsEvent?.let { paymentClient.notifyPaymentsEvent(it) }
        paymentClient.notifyPaymentComplete(PaymentConverter2.toSdkDevice(orderId, response, cardType))
    }
}
