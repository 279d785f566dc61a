/*
 * Runs the secure-entry part of a payment as RxJava streams and turns each step into callbacks on
 * the UI dispatcher. requestEntryStep starts a payment and passes only GO_ONLINE events on.
 * runEntryFlow streams PIN events and completes when that stream ends; on a retry, a retry
 * challenge runs first. Interactive steps wrap a UI handler in Observable.create, so the user's
 * answer becomes one emission followed by completion. Every event also passes through
 * handleEntryEvent, which turns it into the matching UI notification.
 */
package com.calvotro.payment.factories

import com.calvotro.payment.converter2.PaymentCallbackDispatcher
import com.calvotro.payment.client.converter.PaymentConverter2
import com.calvotro.payment.converter2.PaymentMapper
import com.calvotro.payment.flow.DeviceSupportChecker
import com.calvotro.payment.flow.EventDispatcher
import com.calvotro.payment.flow.PaymentFlow
import com.calvotro.payment.flow.PaymentStarter
import com.calvotro.payment.flow.PinEntryProcessor
import com.calvotro.payment.model.CardBillingInfo
import com.calvotro.payment.model.CardData
import com.calvotro.payment.model.EbtCardEvent
import com.calvotro.payment.model.EventType
import com.calvotro.payment.model.GlobalBinInfo
import com.calvotro.payment.model.GlobalBinProcessingInfo
import com.calvotro.payment.model.GlobalBinTransactionInfoEvent
import com.calvotro.payment.model.PaymentEvent
import com.calvotro.payment.model.ResultEvent
import com.calvotro.payment.model.SecureEntryCompleteEvent
import com.calvotro.payment.model.SecureEntryField
import com.calvotro.payment.model.SecureEntryKeypressEvent
import com.calvotro.payment.core.model.SecureEntryEvent as SecureEntryRequiredEvent
import com.calvotro.payment.model.TransactionType
import com.calvotro.sdk.v3.payment.client.handler.IAuthChallengeHandler
import com.calvotro.sdk.v3.payment.client.handler.IGlobalBinInfoHandler
import com.calvotro.sdk.v3.payment.client.model.BinInfoType
import com.calvotro.sdk.v3.payment.client.model.ChallengeType
import com.calvotro.sdk.v3.payment.client.model.KeypadLayout
import com.calvotro.sdk.v3.payment.client.model.PinRequest
import com.calvotro.sdk.v3.payment.client.model.SecureEntryResult
import com.calvotro.sdk.v3.payment.client.model.SecureEntryType
import com.calvotro.sdk.v3.payments.BillingInfo
import com.calvotro.sdk.v3.payments.CardInfo
import com.calvotro.sdk.v3.payments.MerchantInfo
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import javax.inject.Inject

/**
 * Holds only injected collaborators and no mutable state, so each call builds and returns a fresh
 * stream.
 */
class SecureEntryController @Inject constructor(
    private val secureEntryService: PaymentFlow,
    private val challengeService: PinEntryProcessor,
    paymentStarter: PaymentStarter,
    private val uiView: PaymentCallbackDispatcher,
    private val resultStore: EventDispatcher,
    private val transactionService: DeviceSupportChecker
) {


    fun reportError(t: Throwable) {
        // Converts the throwable into an error response and pushes it to the UI as fatal; no
        // stream is touched.
        uiView.notifyFatalError(PaymentConverter2.toErrorResponseFrom(t))
    }

    /**
     * The four-argument startPayment is chosen only when signature is enabled and both strings are
     * non-empty; for example, isSignatureEnabled true with secureEntryIv "" falls back to the
     * two-argument form. Every emitted item goes through handleEntryEvent first, but only
     * GO_ONLINE events reach the subscriber. The doOnNext and filter casts require every item,
     * including those produced by the sub-streams, to be a PaymentEvent; any other type fails the
     * stream with a ClassCastException.
     */
    fun requestEntryStep(
        amount: Long,
        type: TransactionType,
        ebtAmount: CardBillingInfo? = null,
        isSignatureEnabled: Boolean = false,
        globalBinInfoTransPrep: String? = null,
        secureEntryIv: String? = null
    ): Observable<Any> = (if (isSignatureEnabled && !globalBinInfoTransPrep.isNullOrEmpty() && !secureEntryIv.isNullOrEmpty())
        secureEntryService.startPayment(type, ebtAmount, globalBinInfoTransPrep, secureEntryIv)
    else
        secureEntryService.startPayment(type, ebtAmount))
        .flatMap<Any> { event: PaymentEvent ->
            when(event.type) {
                // The stream waits here until the UI returns card, billing and merchant info; the
                // events from processing replace the original event.
                EventType.GLOBAL_BIN_TRANSACTION_INFO -> paymentStream((event as GlobalBinTransactionInfoEvent).transactionInfo)
                // A bypass during card entry asks the user to confirm a CVV bypass; the dispatched
                // answer replaces the bypass event.
                EventType.SECURE_ENTRY_BYPASS -> challengeStream(ChallengeType.CVV_BYPASS_CONFIRM)
                else -> Observable.just(event)
            }
        }
        .doOnNext { handleEntryEvent(it as PaymentEvent, amount, type.name, false, false) }
        .filter { (it as PaymentEvent).type == EventType.GO_ONLINE }

    /**
     * Maybe.just(isRetry) only defers the retry choice into flatMapCompletable. All PIN events are
     * consumed for their side effects and discarded, so the Completable finishes when the PIN
     * event stream does. amount and the type name reach the PinRequest as timeout and prompt in
     * handleEntryEvent.
     */
    fun runEntryFlow(
        amount: Long,
        type: TransactionType,
        bypassAllowed: Boolean,
        forceSwipe: Boolean,
        isRetry: Boolean,
        isLastTry: Boolean,
        prompt: String? = null
    ): Completable = Maybe.just(isRetry)
        .flatMapCompletable {
            (
                // On a retry the retry challenge is answered before PIN events are streamed again
                if (it) pinRetryStream(isLastTry)
                    .flatMap { challengeService.streamPinEvents(forceSwipe, bypassAllowed, prompt ?: "") }
                else challengeService.streamPinEvents(forceSwipe, bypassAllowed, prompt ?: "")
            )
                .flatMap<Any> { when(it.type) {
                    // A PIN bypass asks for confirmation; challengeStream also tells the UI that
                    // secure entry started for this challenge type.
                    EventType.SECURE_ENTRY_BYPASS -> challengeStream(ChallengeType.PIN_BYPASS_CONFIRM)
                    else -> Observable.just(it)
                } }
                .doOnNext { handleEntryEvent(it as PaymentEvent, amount, type.name, isRetry, isLastTry) }
                .ignoreElements()
        }

    /**
     * Ends the current secure-entry screen, then shows the last-try or incorrect-PIN challenge.
     * Either answer emits one PIN_REQUIRED ResultEvent, OK or CANCEL, and completes.
     */
    private fun pinRetryStream(isLastTry: Boolean) = Observable.create<ResultEvent> {
        uiView.notifySecureEntryEnded()
        uiView.notifyAuthChallenge(
            if (isLastTry) ChallengeType.LAST_TRY_PIN else ChallengeType.INCORRECT_PIN,
            object : IAuthChallengeHandler.Stub() {
                override fun proceed() {
                    // If the subscriber was disposed before the user answered, the answer emits
                    // nothing.
                    if (!it.isDisposed) {
                        it.onNext(ResultEvent(EventType.PIN_REQUIRED, ResultEvent.Outcome.OK))
                        it.onComplete()
                    }
                }

                override fun cancel() {
                    if (!it.isDisposed) {
                        it.onNext(ResultEvent(EventType.PIN_REQUIRED, ResultEvent.Outcome.CANCEL))
                        it.onComplete()
                    }
                }
            })
    }

    /**
     * Only PIN_BYPASS_CONFIRM notifies the UI that secure entry started; CVV_BYPASS_CONFIRM does
     * not. The user's answer becomes a SECURE_ENTRY_BYPASS ResultEvent, which is handed to
     * resultStore.dispatch. Downstream therefore sees whatever dispatch emits, not the ResultEvent
     * itself.
     */
    private fun challengeStream(type: ChallengeType) = Observable.create<ResultEvent> {
        if (type == ChallengeType.PIN_BYPASS_CONFIRM) {
            uiView.notifySecureEntryStarted()
        }
        uiView.notifyAuthChallengeUpdate(type, object : IAuthChallengeHandler.Stub() {
            override fun proceed() {
                if (!it.isDisposed) {
                    it.onNext(ResultEvent(EventType.SECURE_ENTRY_BYPASS, ResultEvent.Outcome.OK))
                    it.onComplete()
                }
            }

            override fun cancel() {
                if (!it.isDisposed) {
                    it.onNext(ResultEvent(EventType.SECURE_ENTRY_BYPASS, ResultEvent.Outcome.CANCEL))
                    it.onComplete()
                }
            }
        })
    }.flatMap { resultStore.dispatch(it).toObservable<Any>() }

    /**
     * Sends the BIN info to the UI as signature data. When the UI calls onBinInfo, builds a card
     * charge request that also carries info.isCreditCard, then processes it through the device
     * support checker with the flag set to true.
     */
    private fun paymentStream(info: GlobalBinInfo) = Observable.create<GlobalBinProcessingInfo> {
        uiView.notifyGlobalBinInfo(PaymentMapper.toSignatureData(info), object : IGlobalBinInfoHandler.Stub() {
            override fun onBinInfo(cardInfo: CardInfo, billingInfo: BillingInfo, merchantInfo: MerchantInfo) {
                if (!it.isDisposed) {
                    it.onNext(PaymentConverter2.toCardChargeRequest(info, cardInfo, billingInfo, merchantInfo, info.isCreditCard))
                    it.onComplete()
                }
            }
        })
    }.flatMap { transactionService.process(it, true).toObservable<Any>() }

    /**
     * Shared side-effect step for both flows. Only four event types produce a notification; all
     * others are ignored.
     */
    private fun handleEntryEvent(
        it: PaymentEvent,
        amount: Long, type: String,
        isPinRetry: Boolean,
        isLastTry: Boolean
    ) {
        when(it.type) {
            // Forwards the masked echo string and its validity so the prompt display can update on
            // each keypress.
            EventType.SECURE_ENTRY_KEYPRESS -> (it as SecureEntryKeypressEvent)
                    .run { uiView.notifyPromptStatus(echoString, validEntry) }
            EventType.SECURE_ENTRY_COMPLETE -> (it as SecureEntryCompleteEvent)
                    .run { uiView
                            .notifySecureEntryCompleted(when (secureEntryField) {
                                SecureEntryField.PIN -> SecureEntryType.PIN
                                SecureEntryField.CARD_NUMBER -> SecureEntryType.CARD_NUMBER
                                SecureEntryField.CCV -> SecureEntryType.CCV
                                else -> SecureEntryType.DATE
                            }, SecureEntryResult.SUCCESSFUL) }
            EventType.SECURE_ENTRY_REQUIRED -> (it as SecureEntryRequiredEvent)
                    .run { uiView.notifyPinRequired(PinRequest().also {
                        it.secureEntryType = when (secureEntryField) {
                            SecureEntryField.PIN -> SecureEntryType.PIN
                            SecureEntryField.CARD_NUMBER -> SecureEntryType.CARD_NUMBER
                            SecureEntryField.CCV -> SecureEntryType.CCV
                            else -> SecureEntryType.DATE
                        }
                        it.minPinLength = minLength
                        it.maxPinLength = maxLength
                        // The PIN request's timeout receives the amount argument, and its prompt
                        // receives the transaction type name passed by the caller.
                        it.timeout = amount
                        it.prompt = type
                        it.setBypassAllowed(isBypassAllowed)
                        it.isRetry = isPinRetry
                        it.isLastTry = isLastTry
                        // RANDOMIZED only when isRandomized is set and isUseAid is not; if both
                        // flags are true or both are false, the layout is NORMAL.
                        it.keypadLayout = when {
                            isRandomized && !isUseAid -> KeypadLayout.RANDOMIZED
                            !isRandomized && isUseAid -> KeypadLayout.USE_AID
                            else -> KeypadLayout.NORMAL
                        }
                        it.isOfflineAllowed = isOfflineAllowed
                        it.keySetId = keySetId
                        it.keyType = (keyType)
                    }) }
            // The event payload must be CardData, or the cast throws; the converted card data is
            // tagged as EBT_CARD before it reaches the UI.
            EventType.EBT_CARD -> (it as EbtCardEvent<*>)
                    .run { uiView.notifyBinInfo(
                            PaymentConverter2.toSdkManualCardData(data as CardData).setBinInfoType(BinInfoType.EBT_CARD)
                    ) }
            else -> {}
        }
    }

}
