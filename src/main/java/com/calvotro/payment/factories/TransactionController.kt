/*
 * Runs a card-present payment on a connected secure device by turning the event stream from
 * terminal.start into prompts on the view and follow-up service calls. processPayment sends each
 * interactive event (language, application, EMI, DCC, cashback, account, global bin, MAC,
 * surcharge, try again) to a helper that shows a prompt through a callback stub, waits inside
 * Observable.create for the answer, then hands it to a service whose results join the same stream.
 * Some terminal errors restart the flow, tamper errors trigger a device sync, and every surviving
 * result passes through handleEvent before a filter lets only outcome events reach the caller.
 * stateSubject holds the card presence state written by handleEvent, removeCard and disconnect and
 * read by finishTransaction, which completes only once disconnect has pushed DISCONNECT_COMPLETE.
 * startTransaction handles connection setup with bounded, backed-off retries.
 */
package com.calvotro.payment.factories

import com.calvotro.common.log.CommonLog
import com.calvotro.core.api.dcc.responses.DccRateResponse
import com.calvotro.core.external.tlv.emv.Type
import com.calvotro.kernel.rpc.RpcException
import com.calvotro.kernel.rpc.KernelMessage
import com.calvotro.error.CloverException
import com.calvotro.payment.converter2.PaymentCallbackDispatcher
import com.calvotro.payment.client.converter.PaymentConverter2
import com.calvotro.payment.converter2.PaymentMapper
import com.calvotro.payment.error.DeclinedException
import com.calvotro.payment.error.DeviceConnectException
import com.calvotro.payment.error.ReaderBusyException
import com.calvotro.payment.error.ResultException
import com.calvotro.payment.error.TamperException
import com.calvotro.payment.error.TerminalException
import com.calvotro.payment.model.ActivityOutcome
import com.calvotro.payment.model.ApplicationIdentifier2
import com.calvotro.payment.model.BinWhiteList
import com.calvotro.payment.model.CardAccountType
import com.calvotro.payment.model.CardData
import com.calvotro.payment.model.CardPresenceState
import com.calvotro.payment.model.ConfigHolder
import com.calvotro.payment.model.DataBundle
import com.calvotro.payment.model.EbtResult
import com.calvotro.payment.model.EntryMode2
import com.calvotro.payment.model.ErrorCode2
import com.calvotro.payment.model.EventType
import com.calvotro.payment.model.GlobalBinInfo
import com.calvotro.payment.model.GlobalBinMessage
import com.calvotro.payment.model.GlobalBinProcessingInfo
import com.calvotro.payment.model.Language
import com.calvotro.payment.model.ProcessorPair
import com.calvotro.payment.model.RemoveCardEvent
import com.calvotro.payment.model.ResultEvent
import com.calvotro.payment.model.SecureEntryField
import com.calvotro.payment.model.SeePhoneResult
import com.calvotro.payment.model.SelectAccountEvent
import com.calvotro.payment.model.SelectAppEvent
import com.calvotro.payment.model.SelectDccEvent
import com.calvotro.payment.model.SelectLanguageEvent
import com.calvotro.payment.model.SupportedModes
import com.calvotro.payment.model.TransactionType
import com.calvotro.payment.model.TryAgainError
import com.calvotro.payment.model.TypedResult
import com.calvotro.payment.flow.CancelPaymentUseCase
import com.calvotro.payment.flow.CancelWorkflow
import com.calvotro.payment.flow.TransactionSubmitter
import com.calvotro.payment.flow.ConnectedDeviceFacade
import com.calvotro.payment.flow.ConnectedDeviceHandler
import com.calvotro.payment.flow.ConnectedPaymentStarter
import com.calvotro.payment.flow.ConnectedPaymentStarterForRequest
import com.calvotro.payment.flow.ConnectedVoidStarter
import com.calvotro.payment.flow.ConnectionChecker
import com.calvotro.payment.flow.DeviceConnectionSource
import com.calvotro.payment.flow.DeviceConnector
import com.calvotro.payment.flow.DeviceDisconnector
import com.calvotro.payment.flow.DeviceDisconnector2
import com.calvotro.payment.flow.DeviceInfoSync
import com.calvotro.payment.flow.DeviceSupportChecker
import com.calvotro.payment.flow.DisconnectFlow
import com.calvotro.payment.flow.EventDispatcher
import com.calvotro.payment.flow.PaymentCanceller
import com.calvotro.payment.flow.PaymentDataLoader
import com.calvotro.payment.flow.ProcessPaymentUseCase
import com.calvotro.payment.flow.SaleWorkflow
import com.calvotro.payment.flow.TransactionFlow2
import com.calvotro.sdk.v3.binhandler.BinRequest
import com.calvotro.sdk.v3.binhandler.ResponseType
import com.calvotro.sdk.v3.payment.client.handler.EMIHandler
import com.calvotro.sdk.v3.payment.client.handler.IApplyDccHandler
import com.calvotro.sdk.v3.payment.client.handler.IAuthChallengeHandler
import com.calvotro.sdk.v3.payment.client.handler.IGenericAlertHandler
import com.calvotro.sdk.v3.payment.client.handler.IGlobalBinInfoHandler
import com.calvotro.sdk.v3.payment.client.handler.ISelectAccountHandler
import com.calvotro.sdk.v3.payment.client.handler.SelectApplicationHandler
import com.calvotro.sdk.v3.payment.client.handler.SelectCashBackHandler
import com.calvotro.sdk.v3.payment.client.handler.SelectLanguageHandler
import com.calvotro.sdk.v3.payment.client.model.AccountType
import com.calvotro.sdk.v3.payment.client.model.ApplicationInfo
import com.calvotro.sdk.v3.payment.client.model.BinInfoType
import com.calvotro.sdk.v3.payment.client.model.CardErrorCode
import com.calvotro.sdk.v3.payment.client.model.ChallengeType
import com.calvotro.sdk.v3.payment.client.model.EmiOption
import com.calvotro.sdk.v3.payment.client.model.EntryMode
import com.calvotro.sdk.v3.payment.client.model.ErrorSeverity
import com.calvotro.sdk.v3.payment.client.model.Severity
import com.calvotro.sdk.v3.payment.client.model.ErrorInfo
import com.calvotro.sdk.v3.payments.BillingInfo
import com.calvotro.sdk.v3.payments.CardInfo
import com.calvotro.sdk.v3.payments.MerchantInfo
import com.calvotro.sdk.v3.payments.i
import com.calvotro.sdk.v3.payments.v
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import kotlin.math.pow

/**
 * Implements TransactionHandler by combining injected flow objects with the view callback
 * dispatcher; the class keeps no per-transaction state beyond stateSubject and transformer.
 */
class TransactionController @Inject constructor(
        private val connector: ConnectedDeviceHandler,
        private val accountService: ConnectionChecker,
        private val cardService: DeviceDisconnector,
        private val terminal: TransactionFlow2,
        private val transactionService: ConnectedPaymentStarterForRequest,
        private val paymentService: ConnectedPaymentStarter,
        private val displayService: ConnectedVoidStarter,
        private val pinService: PaymentCanceller,
        private val binService: ConnectedDeviceFacade,
        private val cardRemovalService: CancelPaymentUseCase,
        private val cardStateService: DisconnectFlow,
        private val view: PaymentCallbackDispatcher,
        private val cardReaderService: DeviceConnector,
        private val ratesService: SaleWorkflow,
        private val dccService: TransactionSubmitter,
        private val signatureService: DeviceSupportChecker,
        private val signatureStore: DeviceConnectionSource,
        private val tipService: DeviceInfoSync,
        private val disconnectService: DeviceDisconnector2,
        private val onlineService: ProcessPaymentUseCase,
        private val emvService: CancelWorkflow,
        private val pinEntryService: PaymentDataLoader,
        private val activityService: EventDispatcher)
    : TransactionHandler {

    /**
     * Starts at NA; because a BehaviorSubject replays its latest value, finishTransaction still
     * sees DISCONNECT_COMPLETE if disconnect finished before it subscribed, as long as no later
     * event has overwritten the state.
     */
    private val stateSubject = BehaviorSubject.createDefault(CardPresenceState.NA)

    /**
     * Fallback for every event processPayment does not route itself; the default passes the result
     * through unchanged, and the private setter means only this class can replace it.
     */
    var transformer: (TypedResult) -> Observable<TypedResult> = { typedResult -> Observable.just(typedResult) }
        private set

    /**
     * Checks the connection, then processes connected devices and loads payment data strictly in
     * sequence; on any error the whole chain, including checkConnected, is resubscribed for as
     * long as shouldRetryConnect returns true.
     */
    override fun startTransaction(): Completable {
        return accountService
                .checkConnected()
                .flatMapCompletable { connector
                        .processConnectedDevices()
                        .concatWith(
                                pinEntryService
                                        .loadPaymentData()
                                        .ignoreElement())
                }
                .retry { numberOfAttempts, error -> shouldRetryConnect(numberOfAttempts, error) }
    }

    /**
     * Retry predicate for startTransaction; RxJava counts attempts from 1, so connect errors are
     * retried at most three times (four tries in all), and any other error type ends the chain at
     * once.
     */
    private fun shouldRetryConnect(numberOfAttempts: Int, error: Throwable): Boolean {
        val maxAttempts = 3

        if (numberOfAttempts <= maxAttempts && error is DeviceConnectException) {
            // back off and retry while the connection error is recoverable
            CommonLog.info(this.javaClass, "Failed to connect the secure device %d", numberOfAttempts)
            // Exponential back-off of 2^n × 500 ms: attempt 1 waits 1000 ms, attempt 2 waits 2000
            // ms, attempt 3 waits 4000 ms; the sleep blocks whatever thread delivers the error.
            Thread.sleep(2.0.pow(numberOfAttempts).toLong() * 500L)
            return true
        }
        CommonLog.info(
                this.javaClass,
                "Failed to connect the secure device not retrying - exception type %s, retry count %d",
                error.javaClass.name,
                numberOfAttempts)
        return false
    }

    /**
     * A single language is taken without prompting; otherwise the view asks the user and the
     * chosen language continues into languageResult.
     */
    private fun selectLanguage(list: List<Language>): Observable<TypedResult> {
        return Observable.create { emitter: ObservableEmitter<Language> ->
            if (list.size == 1) {
                if (!emitter.isDisposed) {
                    val language = list.first()
                    emitter.onNext(language)
                    emitter.onComplete()
                }
            } else {
                view.notifySelectLanguage(list, object : SelectLanguageHandler.Stub() {
                    override fun selectLanguage(code: String) {
                        if (!emitter.isDisposed) {
                            // A code that Language.fromCode cannot map emits nothing before
                            // completing, so languageResult never runs and the stream just
                            // completes for this event.
                            Language.fromCode(code)?.let { emitter.onNext(it) }
                            emitter.onComplete()
                        }
                    }
                })
            }
        }.flatMap { selected ->
            languageResult(selected)
        }
    }

    /**
     * Skips the prompt only when there is exactly one application and it needs no confirmation;
     * otherwise each AID is shown as a hex string and the chosen one is parsed back into bytes.
     */
    private fun selectApplication(list: List<ApplicationIdentifier2>): Observable<TypedResult> {
        return Observable.create { emitter: ObservableEmitter<ApplicationIdentifier2> ->
            if (list.size == 1 && !list.first().confirmationRequired) {
                if (!emitter.isDisposed) {
                    val application = list.first()
                    emitter.onNext(application)
                    emitter.onComplete()
                }
            } else {
                view.notifyApplicationSelection(
                        Array(list.size) { index ->
                            ApplicationInfo()
                                    .setAid(Type.bytesToHexString(list[index].aid))
                                    .setLabel(list[index].label)
                        },
                        object : SelectApplicationHandler.Stub() {
                            override fun selectApplication(info: ApplicationInfo) {
                                if (!emitter.isDisposed) {
                                    val label = info.label
                                    val applicationId = Type.hexStringToByteArray(info.aid)
                                    // The chosen application is rebuilt from the label and AID the
                                    // view returns, with true as the third argument, rather than
                                    // looked up in the original list.
                                    val aid = ApplicationIdentifier2(label, applicationId, true)
                                    emitter.onNext(aid)
                                    emitter.onComplete()
                                }
                            }
                        }
                )
            }
        }.flatMap { selected ->
            applicationResult(selected)
        }
    }

    /**
     * Shows the EMI prompt only when the bin value is positive, the source is ACTIVITY_LAUNCH and
     * the tag is non-empty; every other case, and the handler's no-argument callback, sends a
     * default-constructed v on to displayService.
     */
    private fun selectEmi(request: DataBundle): Observable<TypedResult> {
        return Observable.create { emitter: ObservableEmitter<v> ->
            val binData = BinRequest()
                    .setValue(request.record.value)
                    .setLabel(request.record.label)
            // Any source other than ACTIVITY_LAUNCH maps to ACCEPTED, which by itself keeps the
            // prompt from showing.
            val responseType = when (request.source) {
                ActivityOutcome.ACTIVITY_LAUNCH -> ResponseType.ACTIVITY_LAUNCH
                else -> ResponseType.ACCEPTED
            }
            // only launch the activity when a bin id and an action are present
            if (binData.value > 0L && responseType == ResponseType.ACTIVITY_LAUNCH && request.tag.isNotEmpty()) {
                val launchRequest = EmiOption()
                        .a(request.tag)
                        .a(binData)
                        .a(responseType)
                view.notifyEmiSelection(launchRequest, object : EMIHandler.Stub() {
                    override fun a(response: v) {
                        if (!emitter.isDisposed) {
                            emitter.onNext(response)
                            emitter.onComplete()
                        }
                    }

                    override fun a() {
                        if (!emitter.isDisposed) {
                            emitter.onNext(v())
                            emitter.onComplete()
                        }
                    }
                })
            } else if (!emitter.isDisposed) {
                emitter.onNext(v())
                emitter.onComplete()
            }
        }.flatMap { response ->
            displayService.runAfterDeviceCheck(response).toObservable()
        }
    }

    /**
     * Shows the conversion offer built from the rate response; accept forwards the handler's i
     * unchanged, and both answers go on to ratesService.charge.
     */
    private fun selectDcc(rateResponse: DccRateResponse?): Observable<TypedResult> {
        return Observable.create { emitter: ObservableEmitter<i> ->
            view.notifyCurrencyConversion(PaymentMapper.toDccRate(rateResponse), object : IApplyDccHandler.Stub() {
                override fun onAccept(info: i) {
                    if (!emitter.isDisposed) {
                        emitter.onNext(info)
                        emitter.onComplete()
                    }
                }

                override fun onDecline() {
                    if (!emitter.isDisposed) {
                        // Without an inquiryRateId (including a null rateResponse) the decline
                        // sends an i with only c(0L) set; otherwise the rate fields are copied,
                        // with null amounts and rates becoming 0 and null strings becoming empty.
                        if (rateResponse?.inquiryRateId == null) {
                            emitter.onNext(i().apply { c(0L) })
                        } else {
                            val info = i()
                            info.a(false)
                            info.a(rateResponse.inquiryRateId)
                            info.a(rateResponse.exchangeRate ?: 0.0)
                            info.b(rateResponse.foreignAmount ?: 0L)
                            info.a(rateResponse.foreignCurrencyCode ?: "")
                            info.c(rateResponse.exchangeRateSourceName ?: "")
                            info.d(rateResponse.exchangeRateSourceTimeStamp ?: "")
                            info.b(rateResponse.marginRatePercentage ?: "")
                            info.c(0L)
                            emitter.onNext(info)
                        }
                        emitter.onComplete()
                    }
                }
            })
        }.flatMap { info ->
            ratesService.charge(info).toObservable()
        }
    }

    /**
     * Cashback chosen by the user is submitted as given; skipping submits 0, so dccService.submit
     * always gets a value once the user answers.
     */
    private fun selectCashBack(): Observable<TypedResult> {
        return Observable.create { emitter: ObservableEmitter<Long> ->
            view.notifyCashBackSelection(object : SelectCashBackHandler.Stub() {
                override fun selectCashBack(cashBack: Long) {
                    if (!emitter.isDisposed) {
                        emitter.onNext(cashBack)
                        emitter.onComplete()
                    }
                }

                override fun skipCashBack() {
                    if (!emitter.isDisposed) {
                        emitter.onNext(0L)
                        emitter.onComplete()
                    }
                }
            })
        }.flatMap { cashBack ->
            dccService.submit(cashBack).toObservable()
        }
    }

    /**
     * A single account is used without prompting; otherwise the choices go to the view, converted
     * between CardAccountType and AccountType by constant name, so an unmatched name makes valueOf
     * throw IllegalArgumentException.
     */
    private fun selectAccount(list: List<CardAccountType>, transactionType: TransactionType): Observable<TypedResult> {
        return Observable.create { emitter: ObservableEmitter<CardAccountType> ->
            if (list.size == 1) {
                if (!emitter.isDisposed) {
                    val accountType = list.first()
                    emitter.onNext(accountType)
                    emitter.onComplete()
                }
            } else {
                view.notifyAccountSelection(
                        list.map { AccountType.valueOf(it.name) }.toTypedArray(),
                        object : ISelectAccountHandler.Stub() {
                            override fun selectAccount(type: AccountType?) {
                                if (!emitter.isDisposed) {
                                    // A null answer completes without a value, so
                                    // pinService.submitRequest is not called for this event.
                                    if (type != null) {
                                        emitter.onNext(CardAccountType.valueOf(type.name))
                                    }
                                    emitter.onComplete()
                                }
                            }
                        })
            }
        }.flatMap { accountType: CardAccountType ->
            pinService.submitRequest(accountType).toObservable()
        }
    }

    /**
     * Combines the original request with the card, billing and merchant data the view returns into
     * processing info, which signatureService.process then receives with false.
     */
    private fun globalBinInfo(request: GlobalBinInfo): Observable<TypedResult> {
        return Observable.create { emitter: ObservableEmitter<GlobalBinProcessingInfo> ->
            view.notifyGlobalBinInfo(PaymentMapper.toSignatureData(request), object : IGlobalBinInfoHandler.Stub() {
                override fun onBinInfo(
                        cardInfo: CardInfo?,
                        billingInfo: BillingInfo?,
                        merchantInfo: MerchantInfo?
                ) {
                    if (!emitter.isDisposed) {
                        emitter.onNext(PaymentConverter2.toCardChargeRequest(request, cardInfo, billingInfo, merchantInfo, null))
                        emitter.onComplete()
                    }
                }
            })
        }.flatMap { processingInfo ->
            signatureService.process(processingInfo, false).toObservable()
        }
    }

    /**
     * No prompt here; resolution must be non-null, otherwise the !! throws inside flatMap and the
     * error reaches retryWhen's else branch, ending processPayment with that error.
     */
    private fun generateMac(amount: Long, transactionType: TransactionType, request: TryAgainError): Observable<TypedResult> {
        return onlineService.processPayment(amount, transactionType, request.resolution!!).toObservable()
    }

    /**
     * The user's surcharge answer (true for proceed, false for cancel) is passed to
     * emvService.cancel, which decides how the flow continues.
     */
    private fun surcharge(): Observable<TypedResult> {
        return Observable.create { emitter: ObservableEmitter<Boolean> ->
            surchargeChallenge(emitter)
        }.flatMap { accept ->
            emvService.cancel(accept).toObservable()
        }
    }

    /**
     * Either callback emits exactly one value and completes, so the flatMap in surcharge runs once
     * per challenge.
     */
    private fun surchargeChallenge(emitter: ObservableEmitter<Boolean>) {
        view.notifyAuthChallenge(ChallengeType.INTERAC_SURCHARGE, object : IAuthChallengeHandler.Stub() {
            override fun proceed() {
                if (!emitter.isDisposed) {
                    emitter.onNext(true)
                    emitter.onComplete()
                }
            }

            override fun cancel() {
                if (!emitter.isDisposed) {
                    emitter.onNext(false)
                    emitter.onComplete()
                }
            }
        })
    }

    /**
     * Shows an alert for the given code and, once the user dismisses it, dispatches a TRY_AGAIN OK
     * event through activityService.
     */
    private fun tryAgain(code: CardErrorCode): Observable<TypedResult> {
        return Observable.create<ResultEvent> { emitter: ObservableEmitter<ResultEvent> ->
            tryAgainErrorEmit(code, emitter)
        }.flatMap { tryAgainResult ->
            activityService.dispatch(tryAgainResult).toObservable()
        }
    }

    private fun tryAgainErrorEmit(code: CardErrorCode, emitter: ObservableEmitter<ResultEvent>) {
        // The alert text is the enum constant's name, e.g. TRY_AGAIN or EMERGENCY_TRY_AGAIN.
        val errorInfo = ErrorInfo().errorCode(code).message(code.name)
        view.notifyGenericAlert(errorInfo, object : IGenericAlertHandler.Stub() {
            override fun onAlert() {
                if (!emitter.isDisposed) {
                    emitter.onNext(ResultEvent(EventType.TRY_AGAIN, ResultEvent.Outcome.OK))
                    emitter.onComplete()
                }
            }
        })
    }

    private fun languageResult(language: Language): Observable<TypedResult> {
        // The view is told the chosen language code before the selection is forwarded.
        view.notifyCardLanguageSelected(language.code)
        return transactionService.runAfterDeviceCheck(language).toObservable()
    }

    /**
     * Forwards the selected application, whether auto-picked or chosen by the user.
     */
    private fun applicationResult(application: ApplicationIdentifier2): Observable<TypedResult> {
        return paymentService.runAfterDeviceCheck(application).toObservable()
    }

    private fun syncDevices(force: Boolean? = false): Completable {
        // Sync errors are swallowed so the caller's andThen still sends on the original tamper
        // error.
        return tipService.syncDevices(force, 0).onErrorComplete()
    }

    /**
     * Applies UI and card-state side effects for each result; it emits nothing itself, and codes
     * not listed here are ignored.
     */
    fun handleEvent(typedResult: TypedResult) {
        when (typedResult.resultCode) {
            EventType.SUPPORTED_MODES -> {
                // A new prompt for card resets presence state, undoing any earlier insert or
                // removal state.
                stateSubject.onNext(CardPresenceState.NA)
                val list = (typedResult as SupportedModes).modes
                val supportedList = list.map { EntryMode.valueOf(it.name) }
                view.notifyPromptForCard(supportedList)
            }
            EventType.CARD_ENTRY -> {
                // Safe cast: a CARD_ENTRY result that is not a ConfigHolder, or has no config,
                // gives no notification at all.
                val it = typedResult as? ConfigHolder
                when (it?.config) {
                    EntryMode2.VAULTED_CARD -> view.notifyIdle()
                    else -> {
                        val entryMode = it?.config?.let { EntryMode.valueOf(it.name) }
                        if (entryMode == EntryMode.CONTACT) {
                            // Only contact entry marks the card as inserted; other detected modes
                            // notify the view without changing state.
                            stateSubject.onNext(CardPresenceState.CARD_INSERTED)
                        }
                        entryMode?.let { view.notifyCardDetected(it) }
                    }
                }
            }
            EventType.REMOVE_CARD -> {
                // The option's name must match an EntryMode constant, or valueOf throws and the
                // error reaches the subscriber of processPayment or removeCard.
                stateSubject.onNext(CardPresenceState.WAIT_FOR_CARD_REMOVAL)
                val entryMode = EntryMode.valueOf((typedResult as RemoveCardEvent).option.name)
                view.notifyRemoveCard(entryMode)
            }
            EventType.BIN_WHITE_LIST -> {
                val it = typedResult as BinWhiteList
                // binHandler whitelist bin
                val binInfo = PaymentConverter2.forManualCard(it.bin, it.description)
                // The view first gets the whitelisted bin info, then card data derived from
                // binInfo.a().
                view.notifyBinInfo(binInfo.setBinInfoType(BinInfoType.WHITELISTED_BIN))
                view.notifyCardData(com.calvotro.sdk.v3.payment.client.model.e().a(binInfo.a()))
            }
            EventType.EBT_CARD -> {
                val it = typedResult as EbtResult<*>
                // binHandler ebt card info
                val binInfo = PaymentConverter2.toSdkCardFromData(it.data as CardData).setBinInfoType(BinInfoType.EBT_CARD)
                view.notifyBinInfo(binInfo)
            }
            else -> {}
        }
    }

    /**
     * Returns the terminal event stream after prompts have been resolved, errors remapped and side
     * effects applied; subscribers see only outcome events.
     */
    override fun processPayment(
            amount: Long,
            tipAmount: Long?,
            transactionType: TransactionType,
            supportedEntryModes: List<EntryMode2>,
            disableRestartTransactionOnFailure: Boolean,
            disableCashBack: Boolean,
            forceDuplicateCheck: Boolean,
            externalId: String?,
            externalPaymentId: com.calvotro.sdk.v3.payments.e?,
            transportData: String?,
            laterAmount: Long?,
            isOlpcTxn: Boolean
    ): Observable<TypedResult> {

        // For example amount 1000 and tip 150 give 1150; a null tip gives 1000. The tip is also
        // passed on separately below.
        val totalAmount = amount + (tipAmount ?: 0L)

        return terminal.start(
                totalAmount,
                transactionType,
                supportedEntryModes,
                disableCashBack,
                disableRestartTransactionOnFailure,
                forceDuplicateCheck,
                externalId,
                externalPaymentId,
                false,
                transportData,
                laterAmount,
                tipAmount,
                isOlpcTxn
        )
        .flatMap {
            // Each routed event is swapped for the stream its helper returns, whose results are
            // then handled like any other terminal result.
            when (it.resultCode) {
                EventType.SELECT_LANGUAGE -> selectLanguage((it as SelectLanguageEvent).langList)
                EventType.SELECT_APPLICATION -> selectApplication((it as SelectAppEvent).apps)
                // The EMI event must be a TryAgainError with a non-null retryPolicy, or the cast
                // or !! fails and the stream errors.
                EventType.SELECT_EMI -> selectEmi((it as TryAgainError).retryPolicy!!)
                EventType.SELECT_DCC -> selectDcc((it as SelectDccEvent).dccRate)
                EventType.SELECT_CASHBACK -> selectCashBack()
                EventType.SELECT_ACCOUNT -> selectAccount((it as SelectAccountEvent).accounts, transactionType)
                EventType.GLOBAL_BIN_TRANSACTION_INFO -> globalBinInfo((it as GlobalBinMessage).globalBinInfo)
                EventType.GENERATE_MAC -> generateMac(totalAmount, transactionType, it as TryAgainError)
                EventType.SURCHARGE -> {
                    // surcharge
                    surcharge()
                }
                // Only shows an alert; returning empty means nothing from this event reaches
                // handleEvent or the subscriber.
                EventType.SEE_PHONE -> {
                    // see phone
                    val seePhone = it as SeePhoneResult
                    val errorInfo = ErrorInfo()
                    errorInfo.message(seePhone.phoneInfo.message)
                    errorInfo.errorCode(CardErrorCode.SEE_PHONE)
                    view.notifyGenericAlert(errorInfo, null)
                    Observable.empty<TypedResult>()
                }
                EventType.TRY_AGAIN -> {
                    val tryAgain = it as TryAgainError
                    tryAgain(if (tryAgain.isEmergency) CardErrorCode.EMERGENCY_TRY_AGAIN else CardErrorCode.TRY_AGAIN)
                }
                else -> {
                    // Events without a dedicated branch, including outcome events, go through
                    // transformer, which by default re-emits them as they are.
                    transformer(it)
                }
            }

        }.retryWhen { error: Observable<Throwable> ->
            error.flatMap {
                when {
                    // In retryWhen, a value from this handler does not go downstream; it makes
                    // RxJava resubscribe to terminal.start, restarting the whole transaction, and
                    // the shown code puts no limit on how many restarts happen.
                    it is TerminalException && ErrorCode2.x21_PRESENT_CARD_AGAIN.code == it.code -> {
                        view.notifyRestartTransaction()
                        return@flatMap Observable.just(TypedResult(EventType.RESTART_TRANSACTION))
                    }
                    // A ReaderBusyException is never retried. The original error ends the stream
                    // and passes on to the handling below.
                    it is ReaderBusyException -> {
                        // this error is not retried and ends the retry with the original error
                        return@flatMap Observable.error<TypedResult>(it)
                    }
                    // The see-phone error alerts the user and then also restarts the transaction
                    // through the same resubscribe.
                    it is TerminalException && ErrorCode2.x20_SEE_PHONE.code == it.code -> {
                        val errorInfo = ErrorInfo()
                        errorInfo.message(it.message)
                        errorInfo.errorCode(CardErrorCode.SEE_PHONE)
                        view.notifyGenericAlert(errorInfo, null)
                        return@flatMap Observable.just(TypedResult(EventType.CONTACTLESS_ERROR))
                    }
                    else -> {
                        // Any other error ends the retry and continues as an error into
                        // onErrorResumeNext.
                        return@flatMap Observable.error<TypedResult>(it)
                    }
                }
            }
        }.onErrorResumeNext { error: Throwable ->
            if (error is TamperException) {
                // On tamper the devices are force-synced first, then the same tamper error is sent
                // on; the sync's own errors are already swallowed.
                syncDevices().andThen(Observable.error<TypedResult>(error))
            } else {
                Observable.error<TypedResult>(error)
            }
        }
        .doOnNext {
            // handleEvent sees every result, while the filter below only lets GO_ONLINE,
            // PIN_REQUIRED, offline outcomes, FAILURE, BIN_WHITE_LIST and EBT_CARD through, so
            // prompt and card-state events are used up here.
            handleEvent(it)
        }
        .filter {
            (it.resultCode == EventType.GO_ONLINE) ||
            (it.resultCode == EventType.PIN_REQUIRED) ||
            (it.resultCode == EventType.DECLINED_OFFLINE) ||
            (it.resultCode == EventType.APPROVED_OFFLINE) ||
            (it.resultCode == EventType.FAILURE_OFFLINE) ||
            (it.resultCode == EventType.FAILURE) ||
            (it.resultCode == EventType.BIN_WHITE_LIST) ||
            (it.resultCode == EventType.EBT_CARD)
        }
    }

    /**
     * Passes straight through to signatureStore with no mapping or error handling.
     */
    override fun getSignatureData(): Observable<ByteArray> {
        return signatureStore.observeConnectedDevices()
    }

    /**
     * Feeds removal events to handleEvent and, when the reader's stream completes, marks removal
     * complete and notifies the view; errors, including a null event hitting the !!, are logged at
     * debug level and turned into completion.
     */
    override fun removeCard(): Completable {

        return cardReaderService
                .observeDevices()
                .doOnNext { handleEvent(it!!) }
                .doOnComplete {
                    // This state change happens only on normal completion, not on a swallowed
                    // error.
                    stateSubject.onNext(CardPresenceState.CARD_REMOVAL_COMPLETE)
                    view.notifyCardRemoved()
                }
                .ignoreElements()
                .doOnError { CommonLog.debug(this.javaClass.name, "Error occurred while removing the card %s", it.message) }
                .onErrorComplete()
    }

    /**
     * Errors from disconnectAll are ignored so the card service disconnect still runs; errors from
     * that second step propagate, and then DISCONNECT_COMPLETE is not pushed.
     */
    override fun disconnect(): Completable {

        return disconnectService
                .disconnectAll()
                .onErrorComplete()
                .andThen(cardService.disconnect())
                .doOnComplete {
                    stateSubject.onNext(CardPresenceState.DISCONNECT_COMPLETE)
                }
    }

    /**
     * Completes only when both the cancel and the DISCONNECT_COMPLETE state have completed; if
     * disconnect never succeeds this waits forever, and an error from cancel goes to
     * notifyCancelError instead.
     */
    override fun finishTransaction(): Completable {

        return cardRemovalService
                .cancel()
                .mergeWith(
                        stateSubject
                                .filter { it == CardPresenceState.DISCONNECT_COMPLETE }
                                .take(1)
                                .ignoreElements()
                                .doOnComplete { println("got SB DISCONNECT_COMPLETE") })
                .doOnComplete {
                    // Runs after both merged sources complete, not after the cancel alone.
                    view.notifyCancelComplete()
                }
                .doOnError {
                    view.notifyCancelError(PaymentConverter2.toMessageResult(it.message, Severity.ERROR))
                }
    }

    /**
     * Disconnect errors are swallowed, so callers always get completion unless the stream never
     * ends.
     */
    override fun resetState(): Completable {

        return cardStateService
                .disconnectIfConnected()
                .onErrorComplete()
    }

    /**
     * Turns a failure into one notifyError call; the checks run in order and the first match wins,
     * so an exception matching several branches gets the earliest mapping.
     */
    override fun handleError(throwable: Throwable) {
        if (throwable is TerminalException) {
            view.notifyError(PaymentConverter2.toErrorResult(throwable))
            return
        }
        // Only PIN and CCV declines are handled here; a DeclinedException with any other field
        // falls through to the later checks.
        if (throwable is DeclinedException && throwable.declineInfo == SecureEntryField.PIN) {
            view.notifyError(ErrorInfo().errorCode(CardErrorCode.PIN_ENTRY_CANCELED).message(throwable.message).apply { a(ErrorSeverity.ERROR) })
            return
        }
        if (throwable is DeclinedException && throwable.declineInfo == SecureEntryField.CCV) {
            view.notifyError(ErrorInfo().errorCode(CardErrorCode.CANCELLED).message(throwable.message).apply { a(ErrorSeverity.ERROR) })
            return
        }
        if (throwable is ResultException) {
            view.notifyError(PaymentConverter2.toSdkPinError(throwable))
            return
        }
        // Only a kernel RPC cancel maps to CANCELLED; other RpcException statuses fall through to
        // the later checks.
        if (throwable is RpcException && throwable.error == KernelMessage.MessageStatus.CANCELED) {
            CommonLog.info(this.javaClass, "AmadisReaderException %s", throwable.error)
            view.notifyError(ErrorInfo().errorCode(CardErrorCode.CANCELLED).message(throwable.message).apply { a(ErrorSeverity.ERROR) })
            return
        }
        if (throwable is CloverException) {
            // Every CloverException that reaches this point is reported as a fatal amount-check
            // failure, whatever its message.
            view.notifyError(ErrorInfo().errorCode(CardErrorCode.AMOUNT_CHECK_FAIL).message(throwable.message).apply { a(ErrorSeverity.FATAL) })
            return
        }
        val errorInfo = if (throwable is TamperException) {
            PaymentConverter2.toSdkFailure(throwable)
        } else {
            // Anything not matched above is logged with its stack trace and reported as a fatal
            // secure-board error.
            CommonLog.error(TransactionController::class.java, throwable, "Unexpected error processing transaction: %s", throwable.message)
            ErrorInfo().errorCode(CardErrorCode.ERROR_SECURE_BOARD).message(throwable.message).apply { a(ErrorSeverity.FATAL) }
        }
        view.notifyError(errorInfo)
    }

    override fun processRequest(request: ProcessorPair): Observable<TypedResult> {
        // Passes the request straight to binService and returns its stream without routing through
        // processPayment's handling.
        return binService.observeConnectedDevices(request)
    }
}
