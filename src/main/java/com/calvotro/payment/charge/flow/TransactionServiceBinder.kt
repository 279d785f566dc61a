/*
 * Runs the card-charge engine's SDK calls against the reader controller, secure PIN entry and the
 * payment gateway. Each call is an RxJava chain on the io scheduler, and every chain is kept in
 * one CompositeDisposable. The charge, tip, credit and read calls first register their listener
 * with the callback dispatcher, which carries results and errors back. Charges start in
 * PaymentChargeFunction with fresh holders for each charge. The inner mappers hold the later
 * steps: PIN entry, reporting NA with Z3 to the reader, loading setup data and config, then
 * authorizing while the card is removed and mapping the reply to an outcome. Credits and card
 * reads share readCard, and the other calls throw UnsupportedOperationException.
 */
package com.calvotro.payment.charge.flow

import com.calvotro.common.log.CommonLog
import com.calvotro.payment.charge.state.TransactionState
import com.calvotro.payment.factories.CreateTransactionMapper
import com.calvotro.payment.factories.OnlinePinHandler
import com.calvotro.payment.factories.SaleRequestMapper
import com.calvotro.payment.factories.TransactionController
import com.calvotro.payment.flow.ConfigFetcher
import com.calvotro.payment.flow.PaymentDataLoader
import com.calvotro.payment.converter2.PaymentInitializer
import com.calvotro.payment.model.BalanceInquiryResponse2
import com.calvotro.payment.model.KernelConfig
import com.calvotro.payment.model.ProcessorPair
import com.calvotro.sdk.v3.order.VoidReason
import com.calvotro.sdk.v3.order.c
import io.reactivex.Completable
import io.reactivex.subjects.BehaviorSubject
import com.calvotro.payment.converter2.PaymentCallbackDispatcher
import com.calvotro.payment.client.converter.PaymentConverter2
import com.calvotro.payment.data.mapper.CardDataHolder
import com.calvotro.payment.data.mapper.TransactionDataMapper
import com.calvotro.common.payment.CardData as PaymentCardData
import com.calvotro.payment.converter2.PaymentMapper
import com.calvotro.payment.factories.PaymentOrchestrator
import com.calvotro.payment.factories.PinRetryProcessor
import com.calvotro.payment.factories.SecureEntryController
import com.calvotro.payment.error.GatewayException
import com.calvotro.payment.error.TerminalException
import com.calvotro.payment.cards.DebugLog
import com.calvotro.payment.model.ApprovedEvent
import com.calvotro.payment.model.AuthRequest
import com.calvotro.payment.model.AuthResponse
import com.calvotro.payment.model.CardData
import com.calvotro.payment.model.CardSummary
import com.calvotro.payment.model.ClientData
import com.calvotro.payment.model.CreditRequest2
import com.calvotro.payment.model.EntryMode2
import com.calvotro.payment.model.DeclinedResult
import com.calvotro.payment.model.EventType
import com.calvotro.payment.model.TransactionType
import com.calvotro.sdk.v3.payment.client.model.CvmType
import com.calvotro.sdk.v3.payments.CardEntryType
import com.calvotro.sdk.v3.payments.CardTransactionType
import com.calvotro.sdk.v3.payments.CvmResult
import com.calvotro.payment.model.GoOnlineResult
import com.calvotro.payment.model.PaymentStatus
import com.calvotro.payment.model.PinRequiredResult
import com.calvotro.payment.model.ErrorCode2
import com.calvotro.payment.model.RetryPinEvent
import com.calvotro.payment.model.TokenizeCardRequest2
import com.calvotro.payment.model.TokenizeCardResponse2
import com.calvotro.payment.model.TypedResult
import com.calvotro.sdk.f
import com.calvotro.sdk.v3.payment.client.model.ChargeType
import com.calvotro.sdk.v3.payments.ak
import com.calvotro.sdk.v3.payments.am

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import com.calvotro.payment.service.binder.TransactionBinder
import com.calvotro.sdk.v3.payment.client.handler.IDisposable
import com.calvotro.sdk.v3.payment.client.listener.BalanceInquiryEventListener
import com.calvotro.sdk.v3.payment.client.listener.CancelListener
import com.calvotro.sdk.v3.payment.client.listener.CardEventListener
import com.calvotro.sdk.v3.payment.client.listener.CardStatusListener
import com.calvotro.sdk.v3.payment.client.listener.ChargeQrCodeEventListener
import com.calvotro.sdk.v3.payment.client.listener.CreditCardPaymentListener
import com.calvotro.sdk.v3.payment.client.listener.GiftCardPaymentListener
import com.calvotro.sdk.v3.payment.client.listener.IReadCardDataEventListener
import com.calvotro.sdk.v3.payment.client.listener.IRefundPaymentListener
import com.calvotro.sdk.v3.payment.client.listener.ISecureEntryBalanceInquiryListener
import com.calvotro.sdk.v3.payment.client.listener.ISecureEntryCardDataListener
import com.calvotro.sdk.v3.payment.client.listener.OrderOptionsCallback
import com.calvotro.sdk.v3.payment.client.listener.RefundSessionCallback
import com.calvotro.sdk.v3.payment.client.listener.TenderPaymentListener
import com.calvotro.sdk.v3.payment.client.listener.TokenizeCardEventListener
import com.calvotro.sdk.v3.payment.client.listener.TokenizeSecureEntryListener
import com.calvotro.sdk.v3.payment.client.listener.VaultedCardListener
import com.calvotro.sdk.v3.payment.client.listener.VerifyCvmListener
import com.calvotro.sdk.v3.payment.client.listener.VoidPaymentListener
import com.calvotro.sdk.v3.payment.client.model.AdjustmentRequest
import com.calvotro.sdk.v3.payment.client.model.CancelRequest
import com.calvotro.sdk.v3.payment.client.model.CaptureRequest2
import com.calvotro.sdk.v3.payment.client.model.CardErrorCode
import com.calvotro.sdk.v3.payment.client.model.ErrorInfo
import com.calvotro.sdk.v3.payment.client.model.ErrorSeverity
import com.calvotro.sdk.v3.payment.client.model.e
import com.calvotro.sdk.v3.payment.client.model.GiftCardPaymentResult
import com.calvotro.sdk.v3.payment.client.model.KeyedCardData
import com.calvotro.sdk.v3.payment.client.model.ConfirmRequest
import com.calvotro.sdk.v3.payment.client.model.OrderOptions
import com.calvotro.sdk.v3.payment.client.model.OrderRequest2
import com.calvotro.sdk.v3.payment.client.model.PaymentRequest2
import com.calvotro.sdk.v3.payment.client.model.PreAuthRequest
import com.calvotro.sdk.v3.payment.client.model.ReceiptRequest
import com.calvotro.sdk.v3.payment.client.model.RefundRequest
import com.calvotro.sdk.v3.payment.client.model.SaleRequest
import com.calvotro.sdk.v3.payment.client.model.TipRequest
import com.calvotro.sdk.v3.payment.client.model.VoidRequest2
import com.calvotro.sdk.gosdk.model.CardType
import com.calvotro.sdk.v3.payments.LineItem2
import com.calvotro.sdk.v3.payments.MerchantInfo
import com.calvotro.sdk.v3.payments.Transaction
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

/**
 * The nested classes that are not inner reach processor and notifier through an explicit owner
 * reference, while the inner classes use this binder's members directly.
 */
class TransactionServiceBinder(
  val processor: TransactionController,
  private val secureEntryProcessor: SecureEntryController,
  val gateway: PaymentOrchestrator,
  private val pinRetryProcessor: PinRetryProcessor,
  private val onlinePinHandler: OnlinePinHandler,
  private val notifier: PaymentCallbackDispatcher,
  paymentInitializer: PaymentInitializer,
  cardDataHolder: CardDataHolder,
  private val setupDataService: PaymentDataLoader,
  val accountProvider: ConfigFetcher
) : TransactionBinder() {

  /**
   * BehaviorSubject keeps the latest state and replays it to anyone who subscribes later; within
   * this class, only cancelTransaction feeds it.
   */
  val flowStatusSubject: BehaviorSubject<TransactionState> = BehaviorSubject.create()

  /**
   * Every chain this binder subscribes is added here, so dispose() stops all of them together.
   */
  private val subscriptions = CompositeDisposable()

  /**
   * clear() disposes the running chains but, unlike CompositeDisposable.dispose(), leaves the
   * container usable, so later calls can still add flows; the dispatcher's listeners are dropped
   * only after the chains are stopped.
   */
  override fun dispose() {
    subscriptions.clear()
    notifier.clearMainCallback()
    notifier.clearCancelCallback()
  }

  /** Charges the card for the request; progress and the result go to the listener. */
  override fun startCapture(request: CaptureRequest2, listener: CardEventListener) {
    // The listener is registered before the chain is subscribed, because the chain runs on an io
    // thread and may emit as soon as it starts.
    notifier.setMainCallback(listener)
    // Every call builds fresh AtomicReference and AtomicLong holders, so nothing from an earlier
    // capture is carried into this one through them. The function is invoked with the request, and
    // its stream is subscribed without an error callback.
    subscriptions.add(
      PaymentChargeFunction(this, request, AtomicReference(), AtomicReference(), AtomicReference(), AtomicReference(),
        AtomicReference(), AtomicLong(), AtomicReference(), AtomicReference())(request)
        .subscribeOn(Schedulers.io())
        .subscribe())
  }

  /** Marks the running charge as cancelling and ends the card session. */
  override fun cancelTransaction(request: CancelRequest) {
    // onNext runs synchronously, so observers of flowStatusSubject see CANCELLING before the card
    // session's finish is even subscribed.
    flowStatusSubject.onNext(TransactionState.CANCELLING)
    // A failing finishTransaction completes quietly. The cancel is not reported as an error, and a
    // plain subscribe() would otherwise route that error to RxJava's global error handler.
    subscriptions.add(processor.finishTransaction().onErrorComplete().subscribeOn(Schedulers.io()).subscribe())
  }

  override fun setTransactionListener(listener: CancelListener) = notifier.setCancelCallback(listener)

  /**
   * blockingAwait holds the calling thread until the settings executor completes and rethrows any
   * error there, so this call is synchronous, unlike the others.
   */
  override fun a(settings: am) = gateway.settingsExecutor.execute(PaymentConverter2.fromTransactionSettings(settings)).blockingAwait()

  override fun startPreAuth(request: PreAuthRequest, listener: ChargeQrCodeEventListener) = unsupported()

  /** Charges a keyed-in card, whose details travel as the tip request; the result or error goes to the listener. */
  override fun startTip(request: CaptureRequest2, tipRequest: TipRequest, listener: CreditCardPaymentListener) {
    notifier.setPaymentCallback(listener)
    // The tip request carries the keyed card: its number, the card-present flag, and the billing
    // street and zip.
    val card = KeyedCardData().apply {
      pan = tipRequest.cardNumber; cardPresent = tipRequest.isCardPresent; street = tipRequest.billingAddress; zipCode = tipRequest.billingZip
    }
    // The TA key is fetched for the card number first. The sale request then fills gaps with
    // defaults: no additional charge gives an empty MerchantInfo, no surcharge gives 0, no tax
    // rates give an empty list, and no external payment id or invoice number gives an empty
    // string. The flag passed after the amount is true only for ChargeType.AUTH.
    subscriptions.add(gateway.taKeyUploader.fetchTaKey(card.pan)
      .map(CreateTransactionMapper(PaymentMapper.toCardInfo(card)))
      .flatMap(SaleRequestMapper(PaymentMapper.toCardFlags(card), tipRequest.additionalCharge ?: MerchantInfo(), null, AtomicReference(),
        gateway, request.requestId, request.amount, request.chargeType == ChargeType.AUTH, request.tipAmount, request.surcharge ?: 0L,
        request.taxRates.orEmpty(), request.externalPaymentId ?: "", request.invoiceNumber ?: "",
        PaymentMapper.toPaymentInfo(request.riskAttributes), request.verification))
      .subscribeOn(Schedulers.io())
      .subscribe({
        // Only status PAID completes the payment at the gateway, using card type UNKNOWN when the
        // reply has no card data. Any other status is reported as DECLINED with the reply's
        // message, and a stream error is reported as FAILED with the exception's message.
        if (it.status == PaymentStatus.PAID) gateway.completePayment(request.requestId, it, it.cardData?.cardType ?: CardType.UNKNOWN)
        else notifier.notifyServiceError(GiftCardPaymentResult().apply { errorCode = CardErrorCode.DECLINED; message = it.message })
      }, { notifier.notifyServiceError(GiftCardPaymentResult().apply { errorCode = CardErrorCode.FAILED; message = it.message }) }))
  }

  override fun applyRefund(request: RefundRequest) = unsupported()
  override fun updateLineItem(lineItem: LineItem2, listener: TokenizeSecureEntryListener) = unsupported()
  /** Credits the card presented on the reader: the charge's card detection and read, then the gateway's credit to that card. */
  override fun startVoid(request: VoidRequest2, listener: CardEventListener) {
    notifier.setMainCallback(listener)
    // A missing amount credits 0.
    val amount = request.amount ?: 0L
    // CREDIT tells processPayment which transaction the reader runs. The gateway credit starts
    // only after readCard has removed the card and disconnected the reader.
    readCard(amount, TransactionType.CREDIT) { card ->
      gateway.creditProcessor.process(CreditRequest2(null, f.a(UUID.randomUUID()), amount, 0L, card, null)).doOnSuccess {
        // Only state REFUNDED counts as a completed credit; any other state is reported as
        // DECLINED with the gateway's error message. An error from creditProcessor itself takes
        // readCard's error path: handleError, then resetState.
        if (it.state == PaymentStatus.REFUNDED) notifier.notifyCreditComplete(PaymentConverter2.toSdkCredit(null, amount, it))
        else notifier.notifyError(ErrorInfo().errorCode(CardErrorCode.DECLINED).message(it.errorMessage).apply { a(ErrorSeverity.ERROR) })
      }.ignoreElement()
    }
  }
  override fun getLastTransaction(): Transaction = unsupported()
  override fun getRefundSession(callback: RefundSessionCallback): IDisposable = unsupported()
  override fun processPayment(request: PaymentRequest2, listener: BalanceInquiryEventListener) = unsupported()
  override fun confirmPayment(request: ConfirmRequest, listener: VoidPaymentListener) = unsupported()
  override fun applyAdjustment(request: AdjustmentRequest) = unsupported()
  override fun getPaymentSession(listener: CardStatusListener): IDisposable = unsupported()
  /** Tells the listener whether the paid payment still needs a signature (the engine's CVM rules); an error asks for one. */
  override fun sendReceipt(request: ReceiptRequest, listener: VerifyCvmListener) {
    val payment = request.getPayment()
    val card = payment.r()
    // Missing values fall back to defaults before the check. A null payment.f() gives 0, a card
    // without a "cvmResult" entry gives NO_CVM_REQUIRED, and a missing entry type gives UNKNOWN.
    // The transaction runs as SALE unless the card transaction type is PREAUTH, which runs as
    // AUTH. Only an event of type NO_CVM_REQUIRED yields CvmType.NONE; any other event gives
    // SIGNATURE.
    subscriptions.add(gateway.cvmProcessor.process(payment.b()?.a(), payment.f() ?: 0L,
      card?.l()?.get("cvmResult") ?: CvmResult.NO_CVM_REQUIRED.name, (card?.b() ?: CardEntryType.UNKNOWN).name,
      if (card?.g() == CardTransactionType.PREAUTH) TransactionType.AUTH else TransactionType.SALE, true, PaymentConverter2.toSdkPayment(payment))
      .subscribeOn(Schedulers.io())
      .subscribe({ listener.onVerifyCvmRequired(if (it.type == EventType.NO_CVM_REQUIRED) CvmType.NONE else CvmType.SIGNATURE) },
        { listener.onVerifyCvmRequired(CvmType.SIGNATURE) }))
  }
  override fun submitOrder(request: OrderRequest2, listener: IRefundPaymentListener) = unsupported()
  override fun startVoidWithOptions(request: VoidRequest2, options: OrderOptions, callback: OrderOptionsCallback) = unsupported()
  override fun applyDiscount(lineItem: LineItem2, listener: TokenizeCardEventListener) = unsupported()
  override fun submitOrderWithOptions(request: OrderRequest2, options: OrderOptions, callback: OrderOptionsCallback) = unsupported()
  override fun startSale(request: SaleRequest, listener: CreditCardPaymentListener) = unsupported()
  /** Reads the card presented on the reader through the charge's card detection and read; its data goes to the listener. */
  override fun processPaymentAsync(request: PaymentRequest2, listener: IReadCardDataEventListener) {
    // The listener is registered first so the read result has somewhere to go. Amount 0 with
    // TransactionType.DATA is passed to the reader, and use makes no gateway call, so only the
    // card data is reported.
    notifier.setDisplayCallback(listener)
    // Completable.fromAction defers the notification until readCard subscribes use, which happens
    // after the card is removed and the reader disconnected.
    readCard(0L, TransactionType.DATA) { card ->
      Completable.fromAction { notifier.notifyCardReadCompleted(e(PaymentCardData.fromTransactionData(TransactionDataMapper.toTransactionData(card)))) }
    }
  }
  override fun processCardPayment(request: PaymentRequest2, listener: ISecureEntryCardDataListener) = unsupported()
  override fun getTransactionState(): com.calvotro.sdk.v3.payment.client.model.TransactionState = unsupported()
  override fun processManualPayment(request: PaymentRequest2, listener: ISecureEntryBalanceInquiryListener) = unsupported()
  override fun startCaptureWithOptions(request: CaptureRequest2, options: OrderOptions, callback: OrderOptionsCallback) = unsupported()
  override fun startTipAdjust(request: CaptureRequest2, value: String, listener: GiftCardPaymentListener) = unsupported()
  override fun startAuthorization(cardData: com.calvotro.sdk.v3.payment.client.model.CardData, listener: TenderPaymentListener) = unsupported()
  override fun storeTransaction(transaction: Transaction) = unsupported()
  override fun getVoidSession(listener: VaultedCardListener): IDisposable = unsupported()

  /**
   * The charge's steps around [use]: the reader's card detection and read up to the card's data, the kernel's completion as
   * before going online, removal of the card and the reader's disconnect; errors reach the listener as the charge reports them.
   */
  private fun readCard(amount: Long, type: TransactionType, use: (CardData) -> Completable) {
    // firstOrError keeps only the reader's first result and fails on an empty stream; that result
    // is cast to GoOnlineResult, so any other first result fails too. On success, concatWith runs
    // resetState once after use. On error, handleError sees the error, resetState runs in
    // onErrorResumeNext, and concatWith is skipped because the upstream already failed, so the
    // reset happens once either way. onErrorComplete then ends quietly, since subscribe() has no
    // error callback.
    subscriptions.add(processor.startTransaction()
      .andThen(processor.processPayment(amount, null, type, listOf(EntryMode2.CONTACT, EntryMode2.CONTACTLESS), false, false, false, null, null, null, null, false))
      .firstOrError()
      .flatMapCompletable { read ->
        processor.processRequest(toGatewayResult(PaymentStatus.NA, ClientData("Z3"))).ignoreElements()
          .andThen(processor.removeCard()).andThen(processor.disconnect()).andThen(use((read as GoOnlineResult<*>).cardData))
      }
      .doOnError { processor.handleError(it) }
      .onErrorResumeNext { err -> processor.resetState().andThen(Completable.error(err)) }
      .concatWith(processor.resetState())
      .onErrorComplete()
      .subscribeOn(Schedulers.io())
      .subscribe())
  }

  /**
   * Gives callers the online PIN handler passed to the constructor; no method in this class calls
   * it.
   */
  fun getStatusManager(): OnlinePinHandler = onlinePinHandler

  /**
   * Gives callers the PIN retry processor that RetryPinMapper also uses for retries.
   */
  fun getSessionManager(): PinRetryProcessor = pinRetryProcessor

  /**
   * Returning Nothing lets this one throw serve as the body of overrides with any return type,
   * from Unit to Transaction and IDisposable.
   */
  private fun unsupported(): Nothing = throw UnsupportedOperationException("Not a call of the card charge engine")

  /**
   * ResponseStateMapper copies this into a charge's pin-pad holder when the reader asks for a PIN;
   * PaymentRequestMapper sends it as the aid only when it is non-null.
   */
  private var pinPadTypeSetting: String? = null

  /**
   * A decline the gateway had already approved under a partial or offline amount is voided too.
   */
  fun transactionFilter(result: DeclinedResult<AuthResponse>): Boolean = result.data?.status != PaymentStatus.NA

  /**
   * Voids the payment of this session, if one was created, for the reason the error gives.
   */
  fun voidPaymentOnError(error: Throwable, paymentId: String?, request: CaptureRequest2): Completable {
    // A null id completes at once, without calling the gateway.
    if (paymentId == null) {
      return Completable.complete()
    }
    // Example: an error that CommonLog.isNetworkError judges a network error voids with
    // TRANSPORT_ERROR; any other error, including a terminal or gateway exception it does not
    // judge so, voids with FAILED.
    val reason = if (CommonLog.isNetworkError(error)) VoidReason.TRANSPORT_ERROR else VoidReason.FAILED
    return gateway.voidPayment(null, request.requestId, paymentId, reason, c())
  }

  /**
   * Wraps the status and client data as the pair that processor.processRequest takes; readCard and
   * the GO_ONLINE branch both send NA with Z3 through it.
   */
  private fun toGatewayResult(
    status: PaymentStatus,
    clientData: ClientData,
    offline: Boolean = false
  ): ProcessorPair = ProcessorPair(status, clientData)

  /**
   * Stores each value it receives, null included, replacing the previous one in the shared holder.
   */
  private class ResultStoreCallback
  internal constructor(
    private val resultPayment: AtomicReference<ak>
  ) : (ak?) -> Unit {

    override fun invoke(paymentsEvent: ak?) {
      resultPayment.set(paymentsEvent)
    }
  }

  private class ErrorResultMapper
  internal constructor(
    private val currentChargeRequest: AtomicReference<TokenizeCardRequest2>
  ) : (Throwable) -> ak {

    // Reads the tokenize request when the error arrives, not at construction. ResponseStateMapper
    // fills that holder in its GO_ONLINE branch when the charge tokenizes, and an empty holder
    // gives null here.
    override fun invoke(throwable: Throwable): ak {
      return PaymentConverter2.toFailedResult(throwable, currentChargeRequest.get())
    }
  }

  private class ResultCombiner
  internal constructor(
    private val tokenizeCardRequest: AtomicReference<TokenizeCardRequest2>
  ) : (TokenizeCardResponse2) -> ak {

    // Pairs the tokenize request held when the response arrives with the gateway's tokenize
    // response to build the result.
    override fun invoke(tokenizeCardResponse: TokenizeCardResponse2): ak {
      return PaymentConverter2.toTokenizedCard(tokenizeCardRequest.get(), tokenizeCardResponse)
    }
  }

  private inner class RetryPinMapper
  internal constructor(
    private val pinRequiredResult: AtomicReference<PinRequiredResult>,
    private val chargeRequest: CaptureRequest2,
    private val currentPaymentId: AtomicReference<String>,
    private val amount: AtomicLong
  ) : (TypedResult) -> Observable<TypedResult> {

    // A RETRY_PIN_EVENT is replaced by the retry flow only when a PIN request was recorded
    // earlier, because the retry needs that PinRequiredResult. The amount is read from the holder
    // at that moment, so it reflects PaymentRequestMapper's last update. Every other result, and a
    // retry without a recorded PIN request, passes through unchanged.
    override fun invoke(typedResult: TypedResult): Observable<TypedResult> {
      return when (typedResult.resultCode) {
        EventType.RETRY_PIN_EVENT ->
          if (pinRequiredResult.get() != null) {
            pinRetryProcessor.retryPinRequest(
              chargeRequest,
              currentPaymentId,
              amount.get(),
              PaymentConverter2.toChargeKind(chargeRequest.chargeType),
              pinRequiredResult.get())
          } else {
            Observable.just(typedResult)
          }
        else -> Observable.just(typedResult)
      }
    }
  }

  /**
   * Turns each reader result into the charge's next step. All state for the charge lives in the
   * holders passed in, which the later mappers read and update.
   */
  internal inner class ResponseStateMapper
  internal constructor(
    private val pinRequiredResult: AtomicReference<PinRequiredResult>,
    private val chargeRequest: CaptureRequest2,
    private val currentPaymentId: AtomicReference<String>,
    private val currentChargeRequest: AtomicReference<TokenizeCardRequest2>,
    private val pinPadType: AtomicReference<String>,
    private val authReq: AtomicReference<CardSummary>,
    private val amount: AtomicLong,
    private val completed: AtomicBoolean
  ) : (TypedResult) -> Observable<TypedResult> {

    override fun invoke(typedResult: TypedResult): Observable<TypedResult> {
      return when (typedResult.resultCode) {
        EventType.PIN_REQUIRED -> {
          // Within this class, the pin-pad holder is set only here, so PaymentRequestMapper finds
          // a value only after the reader has asked for a PIN.
          pinPadType.set(pinPadTypeSetting)
          val pinResult = typedResult as PinRequiredResult
          // Recording the PIN request is what later lets an INCORRECT_PIN reply become a
          // RetryPinEvent instead of a decline.
          pinRequiredResult.set(pinResult)
          // Secure entry gets the amount plus any tip, combined by
          // PaymentMapper.addOptionalAmount. It also gets the reader's bypass, chip-removal,
          // last-wrong and last-try flags.
          secureEntryProcessor.runEntryFlow(
            PaymentMapper.addOptionalAmount(chargeRequest.amount, chargeRequest.tipAmount),
            PaymentConverter2.toChargeKind(chargeRequest.chargeType),
            pinResult.allowBypass,
            pinResult.scanChipRemoval,
            pinResult.lastPinWrong,
            pinResult.lastTry
          ).toObservable()
        }
        EventType.GO_ONLINE -> {
          val goOnlineResult = typedResult as GoOnlineResult<*>
          // The tokenize request is built from the card data at the moment of going online and
          // kept for ResultCombiner and ErrorResultMapper.
          if (chargeRequest.tokenize) {
            currentChargeRequest.set(PaymentMapper.toChargeRequest(
              chargeRequest.tokenizeOptions, goOnlineResult.cardData))
          }
          // Reports status NA with gateway result "Z3" before starting the online authorization
          processor.processRequest(toGatewayResult(
            PaymentStatus.NA,
            ClientData("Z3")))
            .flatMap(AuthFlatMapper(chargeRequest, currentPaymentId, authReq, goOnlineResult.cardData, typedResult, pinPadType, amount, pinRequiredResult, completed))
        }
        // Offline outcomes are not accepted. An offline decline becomes a TerminalException with
        // the try-again code, and an offline approval fails with a GatewayException, so only a
        // gateway authorization can approve.
        EventType.DECLINED_OFFLINE ->
          Observable.error<TypedResult>(TerminalException(ErrorCode2.x13_TRY_AGAIN.code, "Offline Declined"))

        EventType.APPROVED_OFFLINE ->
          Observable.error<TypedResult>(GatewayException("Cannot Approve Offline"))
        else -> Observable.just(typedResult)
      }
    }
  }

  // Loads the setup data first and starts the authorization only once it has arrived.
  private inner class AuthFlatMapper
  internal constructor(
    private val chargeRequest: CaptureRequest2,
    private val currentPaymentId: AtomicReference<String>,
    private val authReq: AtomicReference<CardSummary>,
    private val cardData: CardData,
    private val typedResult: TypedResult,
    private val pinPadType: AtomicReference<String>,
    private val amount: AtomicLong,
    private val pinRequiredResult: AtomicReference<PinRequiredResult>,
    private val completed: AtomicBoolean
  ) : (TypedResult) -> ObservableSource<TypedResult> {

    // The element from processRequest is ignored; the card data and the GO_ONLINE result come from
    // the constructor. The loaded setup data is dropped as well: only the fetched config reaches
    // TipAmountPairFunction, whose pair of a Long and the config map feeds PaymentRequestMapper.
    override fun invoke(result: TypedResult): ObservableSource<TypedResult> {
      return setupDataService.loadPaymentData()
        .flatMap { accountProvider.fetchConfig() }
        .flatMap(TipAmountPairFunction(chargeRequest, this@TransactionServiceBinder))
        .flatMapObservable(
          PaymentRequestMapper(
            cardData,
            authReq,
            chargeRequest,
            currentPaymentId,
            typedResult,
            pinPadType,
            amount,
            pinRequiredResult,
            completed))
    }
  }

  /**
   * Used as doOnSubscribe, so it runs when the authorization stream is subscribed, before any
   * gateway reply. At that point completed turns true and the card summary, which
   * PaymentRequestMapper stored just before, is announced as an adjustment.
   */
  private inner class PaymentCompleteCallback
  internal constructor(
    private val completed: AtomicBoolean,
    private val authReq: AtomicReference<CardSummary>
  ) : (Disposable?) -> Unit {

    override fun invoke(disposable: Disposable?) {
      completed.set(true)
      notifier.notifyAdjustment(authReq.get())
    }
  }

  private inner class PaymentRequestMapper
  internal constructor(
    private val cardData: CardData,
    private val authReq: AtomicReference<CardSummary>,
    private val chargeRequest: CaptureRequest2,
    private val currentPaymentId: AtomicReference<String>,
    private val typedResult: TypedResult,
    private val pinPadType: AtomicReference<String>,
    private val amount: AtomicLong,
    private val pinRequiredResult: AtomicReference<PinRequiredResult>,
    private val completed: AtomicBoolean
  ) : (Pair<Long, Map<String, String>>) -> ObservableSource<TypedResult> {

    override fun invoke(
      pair: Pair<Long, Map<String, String>>): ObservableSource<TypedResult> {
      // Every call makes a new payment id and stores it in the shared holder that RetryPinMapper
      // passes on to the retry flow.
      currentPaymentId.set(f.a(UUID.randomUUID()))
      // The card details are stored before subscription so PaymentCompleteCallback can report
      // them. The pair's first value, when non-null, replaces the amount holder that
      // RetryPinMapper reads and also becomes the request's tip. Example: a first value of 150
      // sets both the amount holder and tip to 150.
      authReq.set(PaymentMapper.toCardDetails(cardData))
      (pair.first as Long?)?.let { amount.set(it) }

      // Only ResponseStateMapper's GO_ONLINE branch builds this mapper, through AuthFlatMapper, so
      // the cast holds.
      val goOnlineResult = typedResult as GoOnlineResult<*>
      // The config map decides the kernel flag passed to toSaleAttributes.
      val cardPresent = PaymentMapper.toSaleAttributes(chargeRequest, goOnlineResult.cardData,
        PaymentMapper.isAmadisKernelEnabled(pair.second))
      // The pin-pad type is sent in the attributes' aid field and logged only when a PIN request
      // has recorded one.
      if (pinPadType.get() != null) {
        cardPresent.aid = pinPadType.get()
        CommonLog.debug(
          this@TransactionServiceBinder.javaClass,
          "Send pin_pad_type payment attribute value=${cardPresent.aid}")
      }

      // removeCard as an Observable emits no items, only completion or an error. It runs on io, so
      // card removal proceeds while the gateway call is in flight.
      val readerEvents = processor.removeCard()
        .toObservable<TypedResult>()
        .subscribeOn(Schedulers.io())
      val authRequest = AuthRequest(
        chargeRequest.requestId,
        currentPaymentId.get(),
        chargeRequest.amount,
        cardData
      ).apply {
        tip = pair.first
        surcharge = chargeRequest.surcharge
        taxRates = PaymentConverter2.toTaxRates(chargeRequest.taxRates)
        // isContactless is true only for ChargeType.AUTH, and isCardPresent only for
        // ChargeType.CASH_ADVANCE. Partial auth is requested only when allowed: allowPartialAuth
        // false with partialAuth true gives false.
        isContactless = chargeRequest.chargeType == ChargeType.AUTH
        isPartialAuth = if (chargeRequest.allowPartialAuth) chargeRequest.partialAuth else false
        isPreAuth = chargeRequest.preAuth
        invoiceNumber = chargeRequest.invoiceNumber
        this.accountType = cardPresent
        customerIdentification = chargeRequest.customerIdentification?.let {
          PaymentConverter2.toCashAdvanceIdentification(it)
        }
        isCardPresent = chargeRequest.chargeType == ChargeType.CASH_ADVANCE
        cardInfo = chargeRequest.cardInfo
        verification = chargeRequest.verification
        autoCapture = chargeRequest.autoCapture
      }

      // The merged stream completes after both the card removal and the gateway reply complete,
      // and an error in either ends it. Its only items are the gateway's mapped replies.
      return readerEvents
        .mergeWith(gateway.startCreditSale(authRequest).map<TypedResult> {
          DebugLog.log(
            this@TransactionServiceBinder.javaClass,
            "Received authorization response for payment ID: %s with gateway result: %s",
            it.paymentId,
            it.responseDetails?.gatewayResultAdditionalDetail)
          // The detail checks come before the status check. So a PAID reply whose detail is
          // INCORRECT_PIN still becomes a decline or a PIN retry, never an ApprovedEvent.
          when {
            // A wrong PIN is retried only when the reader asked for a PIN before
            it.responseDetails?.gatewayResultAdditionalDetail == "INCORRECT_PIN" ->
              if (pinRequiredResult.get() == null) {
                DeclinedResult(it)
              } else {
                RetryPinEvent(it)
              }
            // Throwing inside map turns this reply into a stream error carrying the
            // try-another-interface code and the gateway's message.
            it.responseDetails?.gatewayResultAdditionalDetail == "FALL_BACK_TO_CHIP_PIN" ->
              throw TerminalException(
                ErrorCode2.xA6_CL_TRY_ANOTHER_INTERFACE.code,
                it.message)
            it.status == PaymentStatus.PAID ->
              ApprovedEvent(it)
            else -> DeclinedResult(it)
          }
        })
        .doOnSubscribe(PaymentCompleteCallback(completed, authReq))
    }
  }

  /**
   * Returns the config's terminal parameters, typed as Any?.
   */
  object ResultMapper : (KernelConfig) -> Any? {
      override fun invoke(p1: KernelConfig): Any? {
          return p1.terminalParams
      }
  }

  /**
   * Ignores its argument and announces the card summary given at construction as an adjustment
   * through the binder's dispatcher.
   */
  class RequestSubmitter(private val owner: TransactionServiceBinder, private val request: CardSummary) : (Any?) -> Unit {
      override fun invoke(p1: Any?) {
          return owner.notifier.notifyAdjustment(request)
      }
  }

  class ApprovalMapper(private val response: BalanceInquiryResponse2) : (TypedResult) -> TypedResult {
      override fun invoke(p1: TypedResult): TypedResult {
          // The decision comes from the reader's result code, but the emitted event always wraps
          // the balance-inquiry response given at construction: APPROVED gives ApprovedEvent, and
          // any other code gives DeclinedResult.
          return if (p1.resultCode == EventType.APPROVED)
          ApprovedEvent(response)
      else
          DeclinedResult(response)
      }
  }

  class TransactionFlow(private val owner: TransactionServiceBinder) : (BalanceInquiryResponse2) -> ObservableSource<TypedResult> {
      override fun invoke(p1: BalanceInquiryResponse2): ObservableSource<TypedResult> {
          // Sends NA with the response's client data to the reader and classifies each reader
          // result with ApprovalMapper. clientData must be set, since !! throws
          // NullPointerException when it is null.
          return owner.processor.processRequest(ProcessorPair(PaymentStatus.NA, p1.clientData!!))
              .map(ApprovalMapper(p1))
      }
  }

  /**
   * Example: NA with flag left at its default gives status "NA", client_data set to the
   * ClientData's toString() text, and flag "false".
   */
  fun buildRequest(status: PaymentStatus, clientData: ClientData, flag: Boolean = false): Map<String, String> {
      return mapOf(
          "status" to status.name,
          "client_data" to clientData.toString(),
          "flag" to flag.toString()
      )
  }

  /**
   * Does the same as RequestSubmitter: the argument is ignored and the stored card summary is
   * announced as an adjustment.
   */
  class ChainedRequestSubmitter(private val owner: TransactionServiceBinder, private val request: CardSummary) : (Any?) -> Unit {
      override fun invoke(p1: Any?) {
          return owner.notifier.notifyAdjustment(request)
      }
  }

  /**
   * Makes the same decision as ApprovalMapper: APPROVED wraps the stored response in
   * ApprovedEvent, and any other code wraps it in DeclinedResult.
   */
  class ChainedApprovalMapper(private val response: BalanceInquiryResponse2) : (TypedResult) -> TypedResult {
      override fun invoke(p1: TypedResult): TypedResult {
          return if (p1.resultCode == EventType.APPROVED)
          ApprovedEvent(response)
      else
          DeclinedResult(response)
      }
  }

  /**
   * Follows the same steps as TransactionFlow, classifying reader results with
   * ChainedApprovalMapper; clientData must likewise be non-null.
   */
  class ChainedTransactionFlow(private val owner: TransactionServiceBinder) : (BalanceInquiryResponse2) -> ObservableSource<TypedResult> {
      override fun invoke(p1: BalanceInquiryResponse2): ObservableSource<TypedResult> {
          return owner.processor.processRequest(ProcessorPair(PaymentStatus.NA, p1.clientData!!))
              .map(ChainedApprovalMapper(p1))
      }
  }
}
