/*
 * Starts a capture, a void or a card read on a connected C600 reader, and can cancel the one in
 * progress. Each start method waits for a transaction service from CorePaymentsServices, stores
 * it, checks the connected reader's type and battery, and then starts the operation. An inner
 * listener turns the reader callbacks into PaymentProgressEvent updates, errors and results on the
 * caller's listener. The stored service and the start subscription are shared state:
 * cancelTransaction cancels through the stored service and then calls clear, which disposes the
 * subscription and drops the service. For cards reported as eligible, surcharge data is looked up
 * from the current employee merchant.
 */
package com.calvotro.sdk.gosdk.service.handler

import com.calvotro.sdk.gosdk.core.domain.usecase.merchant.GetCurrentEmployeeMerchant
import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo
import com.calvotro.sdk.gosdk.service.CorePaymentsServices
import com.calvotro.sdk.gosdk.service.listener.ICardEventListener
import com.calvotro.sdk.gosdk.service.listener.IReadCardEventListener
import com.calvotro.sdk.gosdk.service.model.PaymentProgressEvent
import com.calvotro.sdk.v3.payment.client.handler.EMIHandler
import com.calvotro.sdk.v3.payment.client.handler.IApplyDccHandler
import com.calvotro.sdk.v3.payment.client.handler.IAuthChallengeHandler
import com.calvotro.sdk.v3.payment.client.handler.IGenericAlertHandler
import com.calvotro.sdk.v3.payment.client.handler.IGlobalBinInfoHandler
import com.calvotro.sdk.v3.payment.client.handler.IProvideAmountHandler
import com.calvotro.sdk.v3.payment.client.handler.IProvideDataHandler
import com.calvotro.sdk.v3.payment.client.handler.ISelectAccountHandler
import com.calvotro.sdk.v3.payment.client.handler.SelectApplicationHandler
import com.calvotro.sdk.v3.payment.client.handler.SelectCashBackHandler
import com.calvotro.sdk.v3.payment.client.handler.SelectLanguageHandler
import com.calvotro.sdk.v3.payment.client.handler.SelectMIDHandler
import com.calvotro.sdk.v3.payment.client.handler.SelectPlanHandler
import com.calvotro.sdk.v3.payment.client.listener.CancelListener
import com.calvotro.sdk.v3.payment.client.listener.CardEventListener
import com.calvotro.sdk.v3.payment.client.listener.IReadCardDataEventListener
import com.calvotro.sdk.v3.payment.client.service.TransactionService2
import com.calvotro.sdk.v3.payment.client.model.AccountType
import com.calvotro.sdk.v3.payment.client.model.AmountType
import com.calvotro.sdk.v3.payment.client.model.ApplicationInfo
import com.calvotro.sdk.v3.payment.client.model.BinInfo
import com.calvotro.sdk.v3.payment.client.model.CancelRequest
import com.calvotro.sdk.v3.payment.client.model.CaptureRequest2
import com.calvotro.sdk.v3.payment.client.model.CardData2
import com.calvotro.sdk.v3.payment.client.model.CardErrorCode
import com.calvotro.sdk.v3.payment.client.model.ChallengeType
import com.calvotro.sdk.v3.payment.client.model.CreditResult
import com.calvotro.sdk.v3.payment.client.model.CurrencyConversion
import com.calvotro.sdk.v3.payment.client.model.EmiOption
import com.calvotro.sdk.v3.payment.client.model.EntryMode
import com.calvotro.sdk.v3.payment.client.model.ErrorInfo
import com.calvotro.sdk.v3.payment.client.model.ErrorInfo2
import com.calvotro.sdk.v3.payment.client.model.ErrorSeverity
import com.calvotro.sdk.v3.payment.client.model.GlobalBinInfo
import com.calvotro.sdk.v3.payment.client.model.Merchant2
import com.calvotro.sdk.v3.payment.client.model.PaymentPlan
import com.calvotro.sdk.v3.payment.client.model.PaymentRequest2
import com.calvotro.sdk.v3.payment.client.model.PaymentResult
import com.calvotro.sdk.v3.payment.client.model.PinRequest
import com.calvotro.sdk.v3.payment.client.model.VoidRequest2
import com.calvotro.sdk.v3.payments.AdditionalChargeType
import com.calvotro.sdk.v3.payments.MerchantInfo
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.runBlocking
import timber.log.Timber
import javax.inject.Inject

/**
 * Injected collaborators: the merchant use case feeds getAdditionalChargeAmount, the payments
 * services supply the TransactionService2, and the reader manager reports which reader is
 * connected and its battery level.
 */
class CloverReaderPaymentImpl @Inject constructor(
    private val getCurrentEmployeeMerchant: GetCurrentEmployeeMerchant,
    private val corePaymentsServices: CorePaymentsServices,
    private val cardReaderManager: ICardReaderManager
) {
    /**
     * Set by each start method once the service arrives, and read by cancel. After clear it is
     * null, so a later cancel completes at once without contacting the reader.
     */
    private var transactionService: TransactionService2? = null
    /**
     * Holds the subscription of the most recent start method. Each call to chargeCard,
     * creditToCard or readCardData assigns it, and clear disposes it.
     */
    private var txServiceDisposable: Disposable? = null

    /**
     * Starts a card capture with the given request and reports progress, errors and results to
     * listener through a ChargeCardListener.
     */
    fun chargeCard(
        captureRequest2: CaptureRequest2,
        listener: ICardEventListener
    ) {
        // The transaction service arrives through a coroutine flow adapted to an Observable. Each
        // emitted service runs the reader check below. Failures from the flow, the reader lookup
        // or startCapture all reach the single onError handler at the end.
        txServiceDisposable = corePaymentsServices.transactionService()
            .asObservable()
            .doOnSubscribe { listener.onProgress(PaymentProgressEvent.CARD_READER_INITIALIZING) }
            .flatMapCompletable {
                // Stored before the reader check so that cancelTransaction can reach the service
                // even while the capture is being set up.
                transactionService = it
                // Only C600 readers are handled here
                cardReaderManager.getConnectedReader().filter { reader -> reader.readerType == ReaderInfo.ReaderType.C600 }
                    .flatMapCompletable { reader ->
                        Completable.fromAction {
                            // The battery must be strictly above BATTERY_THRESHOLD: a reading of 2
                            // takes the low-battery branch, and 3 starts the capture.
                            if (reader.battery > BATTERY_THRESHOLD) {
                                // These settings are written onto the caller's own request object
                                // before it is handed to the service, so the caller sees them
                                // changed afterwards.
                                captureRequest2.allowOffline = false
                                captureRequest2.allowSwipe = false
                                captureRequest2.allowTipAdjust = false
                                // A missing timeout becomes DEFAULT_TIMEOUT_SECONDS. For example,
                                // null turns into 15, while an explicit 30 stays 30.
                                captureRequest2.timeout = (captureRequest2.timeout
                                    ?: DEFAULT_TIMEOUT_SECONDS)
                                it.startCapture(captureRequest2, ChargeCardListener(listener))
                            } else {
                                // Low battery is reported straight to the listener with code
                                // LOW_BATTERY, not through the Rx error path. The caller therefore
                                // gets this specific error rather than the generic one from
                                // startFailedError.
                                listener.onError(
                                    ErrorInfo().apply {
                                        code = CardErrorCode.LOW_BATTERY
                                        severity =
                                            ErrorSeverity.FATAL
                                        message =
                                            "Card reader battery is critically low and cannot process transactions. Please charge the reader."
                                    }
                                )
                            }
                        }
                    }
            }
            .subscribeBy(
                onError = { error ->
                    Timber.e(error, "unable to charge card")
                    listener.onError(startFailedError())
                },
            )
    }

    /**
     * Same flow as chargeCard, but it starts a void with voidRequest2. It reuses
     * ChargeCardListener, so results reach the same ICardEventListener callbacks.
     */
    fun creditToCard(
        voidRequest2: VoidRequest2,
        listener: ICardEventListener
    ) {
        txServiceDisposable = corePaymentsServices.transactionService()
            .asObservable()
            .doOnSubscribe { listener.onProgress(PaymentProgressEvent.CARD_READER_INITIALIZING) }
            .flatMapCompletable {
                transactionService = it
                // Only C600 readers are handled here
                cardReaderManager.getConnectedReader().filter { reader -> reader.readerType == ReaderInfo.ReaderType.C600 }
                    .flatMapCompletable { reader ->
                        Completable.fromAction {
                            if (reader.battery > BATTERY_THRESHOLD) {
                                // Only a null timeout is replaced with DEFAULT_TIMEOUT_SECONDS.
                                // Unlike the capture path, no other request flags are changed
                                // here.
                                if (voidRequest2.timeout == null) {
                                    voidRequest2.timeout = DEFAULT_TIMEOUT_SECONDS
                                }
                                it.startVoid(voidRequest2, ChargeCardListener(listener))
                            } else {
                                listener.onError(
                                    ErrorInfo().apply {
                                        code = CardErrorCode.LOW_BATTERY
                                        severity =
                                            ErrorSeverity.FATAL
                                        message =
                                            "Card reader battery is critically low and cannot process transactions (Credit to Card). Please charge the reader."
                                    }
                                )
                            }
                        }
                    }
            }
            .subscribeBy(
                onError = { error ->
                    Timber.e(error, "unable to credit to card")
                    listener.onError(startFailedError())
                }
            )
    }

    // Returns the current merchant's enabled credit surcharge, if any
    fun getAdditionalChargeAmount(): MerchantInfo? = runBlocking {
        // runBlocking blocks the calling thread until the use case returns. When called from
        // onGlobalBinInfo, that is the reader callback thread. The result is null if the use case
        // fails, the merchant is null, it has no additional charges, or none match.
        getCurrentEmployeeMerchant.getResult()
            .getOrNull()
            ?.let { employeeMerchant ->
                employeeMerchant.merchant?.additionalCharges
                    ?.firstOrNull {
                        // Only the first charge that is both typed CREDIT_SURCHARGE and enabled is
                        // used. Any later matches are ignored.
                        it.type == "CREDIT_SURCHARGE" && it.isEnabled
                    }?.let {
                        MerchantInfo().apply {
                            a(it.id)
                            // The filter above guarantees that type is "CREDIT_SURCHARGE", so
                            // valueOf is called with that name.
                            a(it.type?.let { type -> AdditionalChargeType.valueOf(type) })
                            b(it.percentageDecimal)
                            b(it.isEnabled)
                        }
                    }
            }
    }

    /**
     * Reads card data without a caller-supplied request. A fresh PaymentRequest2 with the default
     * timeout is run through processPaymentAsync, and the card data comes back through
     * ReadCardListener.onCardReadCompleted.
     */
    fun readCardData(readCardEventListener: IReadCardEventListener) {
        txServiceDisposable = corePaymentsServices.transactionService()
            .asObservable()
            .doOnSubscribe { readCardEventListener.onProgress(PaymentProgressEvent.CARD_READER_INITIALIZING) }
            .flatMapCompletable {
                transactionService = it
                // Only C600 readers are handled here
                cardReaderManager.getConnectedReader().filter { reader -> reader.readerType == ReaderInfo.ReaderType.C600 }
                    .flatMapCompletable { reader ->
                        Completable.fromAction {
                            if (reader.battery > BATTERY_THRESHOLD) {
                                val data = PaymentRequest2().apply {
                                    timeout = DEFAULT_TIMEOUT_SECONDS
                                }
                                it.processPaymentAsync(
                                    data,
                                    ReadCardListener(readCardEventListener)
                                )
                            } else {
                                readCardEventListener.onError(
                                    ErrorInfo().apply {
                                        code = CardErrorCode.LOW_BATTERY
                                        severity =
                                            ErrorSeverity.FATAL
                                        message =
                                            "Card reader battery is critically low and cannot process read Card. Please charge the reader."
                                    }
                                )
                            }
                        }
                    }
            }
            .subscribeBy(
                onError = { error ->
                    Timber.e(error, "!!!Unable to read card data!!!")
                    readCardEventListener.onError(startFailedError())
                }
            )
    }

    /**
     * Cancel errors are swallowed so that doFinally always runs clear. Clearing comes after the
     * cancel finishes, because cancel needs the stored transactionService.
     */
    fun cancelTransaction() {
        cancel()
            .onErrorComplete()
            .doFinally { clear() }
            .subscribe()
    }

    // Completes once the cancel finished or failed, or at once without a transaction service
    private fun cancel() = Completable.create { emitter ->
        transactionService?.let {
            // The cancel listener is registered before cancelTransaction is called, so an outcome
            // delivered during that call is still caught. Both an error and a completed cancel
            // complete the emitter, and the error details are discarded.
            it.setTransactionListener(object : CancelListener.Stub() {
                override fun onError(error: ErrorInfo2) {
                    // Checking isDisposed keeps the code from signalling a subscriber that has
                    // already gone away.
                    if (!emitter.isDisposed)
                        emitter.onComplete()
                }

                override fun onCancelComplete() {
                    if (!emitter.isDisposed)
                        emitter.onComplete()
                }
            })
            it.cancelTransaction(CancelRequest())
        } ?: run {
            if (!emitter.isDisposed)
                emitter.onComplete()
        }
    }

    /**
     * Disposing stops the pending start subscription. Nulling the service makes any later cancel
     * complete immediately.
     */
    fun clear() {
        txServiceDisposable?.dispose()
        transactionService = null
    }

    /**
     * Only severity and message are set, with no code. Callers can tell this generic start failure
     * apart from the LOW_BATTERY error.
     */
    private fun startFailedError() = ErrorInfo().apply {
        severity = ErrorSeverity.FATAL
        message = "Unable to start the card reader transaction."
    }

    /**
     * Adapts reader callbacks for captures and voids into ICardEventListener calls. Application
     * selection, auth challenges, errors and results are forwarded. Currency conversion, language,
     * generic alerts and BIN info are answered here. The remaining callbacks are only logged.
     */
    private inner class ChargeCardListener(val cardEventListener: ICardEventListener) :
        CardEventListener.Stub() {
        /**
         * Remembers the entry mode from onCardDetected, because onCardRemoved receives none.
         */
        var cardMethod: EntryMode? = null
        override fun onCardDetected(entryMode: EntryMode) {
            cardMethod = entryMode
            Timber.d("onCardDetected ${entryMode.name}")
            // Entry modes other than contact, swipe and contactless produce no progress event,
            // because the method returns early.
            val event = when (entryMode) {
                EntryMode.CONTACT -> PaymentProgressEvent.CARD_INSERTED
                EntryMode.SWIPE -> PaymentProgressEvent.CARD_SWIPED
                EntryMode.CONTACTLESS -> PaymentProgressEvent.CARD_TAPPED
                else -> return
            }
            cardEventListener.onProgress(event)
        }

        override fun onRemoveCard(entryMode: EntryMode) {
            Timber.d("onRemoveCard ${entryMode.name}")

            // Only inserted cards lead to a REMOVE_CARD prompt. Tapped or swiped cards are not
            // reported.
            if (entryMode == EntryMode.CONTACT) {
                cardEventListener.onProgress(PaymentProgressEvent.REMOVE_CARD)
            }
        }

        override fun onCardRemoved() {
            Timber.d("onCardRemoved")
            // CARD_REMOVED is sent only when the detected card was inserted, for example after
            // CONTACT but not after CONTACTLESS.
            if (cardMethod == EntryMode.CONTACT) {
                cardEventListener.onProgress(PaymentProgressEvent.CARD_REMOVED)
            }
        }

        /**
         * Only logged. The card type and last four digits are not passed to the caller.
         */
        override fun onAuthorizing(cardType: String, last4Digits: String) {
            Timber.d("onAuthorizing")
        }

        override fun onError(error: ErrorInfo) {
            Timber.d("on Error code -> ${error.code} : message -> ${error.message}")
            cardEventListener.onError(error)
        }

        override fun onPromptForCard(entryModes: MutableList<EntryMode>?) {
            Timber.d("onPromptForCard")
            // A prompt for a card is reported as the reader being ready, whatever entry modes are
            // offered.
            cardEventListener.onProgress(PaymentProgressEvent.CARD_READER_READY)
        }

        override fun onSelectApplication(
            candidates: Array<ApplicationInfo>,
            handler: SelectApplicationHandler
        ) {
            Timber.d("onSelectApplication")
            cardEventListener.onSelectApplication(candidates, handler)
        }

        override fun onSelectEMI(plans: EmiOption?, emiHandler: EMIHandler?) {
            Timber.d("onSelectEMI")
        }

        /**
         * Only logged. The account selection handler passed in is not called here.
         */
        override fun onSelectAccount(
            accountTypes: Array<AccountType>,
            selectAccountHandler: ISelectAccountHandler
        ) {
            Timber.d("onSelectAccount")
        }

        override fun onSelectCashBack(handler: SelectCashBackHandler) {
            Timber.d("onSelectCashBack")
        }

        override fun onSelectCurrencyConversion(
            currencyConversion: CurrencyConversion?,
            handler: IApplyDccHandler
        ) {
            Timber.d("onSelectCurrencyConversion")
            // Currency conversion is always declined
            handler.onDecline()
        }

        override fun onPinRequired(pinRequest: PinRequest) {
            Timber.d("onPinRequired")
        }

        override fun onPaymentComplete(paymentResult: PaymentResult) {
            Timber.d("onPaymentComplete")
            cardEventListener.onPaymentComplete(paymentResult)
        }

        override fun onAuthChallenge(type: ChallengeType, handler: IAuthChallengeHandler) {
            Timber.d("onAuthChallenge ${type.name}")
            cardEventListener.onAuthChallenge(type, handler)
        }

        override fun onCreditComplete(creditResult: CreditResult) {
            Timber.d("onCreditComplete")
            cardEventListener.onCreditComplete(creditResult)
        }

        override fun onProvideAmount(type: AmountType, handler: IProvideAmountHandler) {
            Timber.e("Unexpected onProvideAmount, type: $type")
        }

        override fun onBinInfo(binInfo: BinInfo?) {
            Timber.d("onBinWhiteList")
        }

        override fun onGlobalBinInfo(
            globalBinInfo: GlobalBinInfo,
            handler: IGlobalBinInfoHandler
        ) {
            Timber.d("onGlobalBinInfo")

            // For an eligible card, the merchant's enabled credit surcharge (possibly null) goes
            // to the handler. Otherwise null is sent. The first two arguments are always null.
            val isEligible: Boolean = globalBinInfo.isEligible
            handler.onBinInfo(
                null,
                null,
                if (isEligible) getAdditionalChargeAmount() else null
            )
        }

        override fun onRestartTransaction() {
            Timber.d("onRestartTransaction")
        }

        override fun onSelectLanguage(
            languages: Array<out String>,
            languageHandler: SelectLanguageHandler?
        ) {
            Timber.d("onSelectLanguage")
            // Picks the first language the reader offers. The handler may be null, in which case
            // nothing is selected.
            languageHandler?.selectLanguage(languages[0])
        }

        override fun onCardLanguageSelected(primaryLanguage: String) {
            Timber.d("onCardLanguageSelected")
        }

        override fun onGenericAlert(errorInfo: ErrorInfo, handler: IGenericAlertHandler) {
            Timber.d("onGenericAlert : ${errorInfo.message}")
            // Every generic alert is acknowledged at once. Its message is only logged.
            handler.onAlert()
        }

        override fun onSelectMID(midList: Array<out Merchant2>?, handler: SelectMIDHandler?) {
            Timber.d("onSelectMID")
        }

        override fun onProvideExtraData(type: ChallengeType?, dataHandler: IProvideDataHandler?) {
            Timber.d("onProvideExtraData")
        }

        override fun onSelectPlan(
            paymentGroupId: String?,
            paymentPlanList: Array<out PaymentPlan>?,
            handler: SelectPlanHandler?
        ) {
           TODO("Not yet implemented")
        }
    }

    /**
     * Adapts reader callbacks for a card read into IReadCardEventListener calls. Progress, errors,
     * application selection and the final card data are forwarded, and the first offered language
     * is chosen.
     */
    private inner class ReadCardListener(
        val readCardEventListener: IReadCardEventListener
    ) : IReadCardDataEventListener.Stub() {
        /**
         * Set on detection, but this listener has no onCardRemoved callback.
         */
        var cardMethod: EntryMode? = null
        override fun onCardDetected(entryMode: EntryMode) {
            cardMethod = entryMode
            Timber.d("onCardDetected ${entryMode.name}")
            val event = when (entryMode) {
                EntryMode.CONTACT -> PaymentProgressEvent.CARD_INSERTED
                EntryMode.SWIPE -> PaymentProgressEvent.CARD_SWIPED
                EntryMode.CONTACTLESS -> PaymentProgressEvent.CARD_TAPPED
                else -> return
            }
            readCardEventListener.onProgress(event)
        }

        override fun onRemoveCard(entryMode: EntryMode) {
            Timber.d("onRemoveCard ${entryMode.name}")
            // As in ChargeCardListener, only an inserted card produces a REMOVE_CARD prompt.
            if (entryMode == EntryMode.CONTACT) {
                readCardEventListener.onProgress(PaymentProgressEvent.REMOVE_CARD)
            }
        }

        override fun onCardReadCompleted(cardData: CardData2?) {
            Timber.d("onCardDetected $cardData")
            // The card data may be null and is forwarded as it is.
            readCardEventListener.onCardReadCompleted(cardData)
        }

        override fun onError(error: ErrorInfo) {
            Timber.d("on Error code -> ${error.code} : message -> ${error.message}")
            readCardEventListener.onError(error)
        }

        override fun onPromptForCard(entryModes: MutableList<EntryMode>?) {
            Timber.d("onPromptForCard")
            readCardEventListener.onProgress(PaymentProgressEvent.CARD_READER_READY)
        }

        override fun onSelectApplication(
            candidates: Array<ApplicationInfo>,
            handler: SelectApplicationHandler
        ) {
            Timber.d("onSelectApplication")
            readCardEventListener.onSelectApplication(candidates, handler)
        }

        override fun onSelectAccount(
            accountTypes: Array<AccountType>,
            selectAccountHandler: ISelectAccountHandler
        ) {
            Timber.d("onSelectAccount")
        }

        override fun onPinRequired(pinRequest: PinRequest) {
            Timber.d("onPinRequired")
        }

        override fun onSelectLanguage(
            languages: Array<out String>,
            languageHandler: SelectLanguageHandler?
        ) {
            Timber.d("onSelectLanguage")
            // Chooses the first offered language, if a handler is provided.
            languageHandler?.selectLanguage(languages[0])
        }

        override fun onCardLanguageSelected(primaryLanguage: String) {
            Timber.d("onCardLanguageSelected")
        }
    }

    companion object {
        /**
         * The battery reading must be strictly greater than this value before any transaction
         * starts.
         */
        private const val BATTERY_THRESHOLD = 2
        /**
         * Used for every read request, and for capture and void requests whose timeout is null.
         */
        private const val DEFAULT_TIMEOUT_SECONDS = 15
    }
}
