package com.calvotro.payment.charge.flow

import com.calvotro.common.log.CommonLog
import com.calvotro.payment.charge.state.TransactionState
import com.calvotro.payment.factories.OnlinePinHandler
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
import com.calvotro.payment.charge.mapping.PaymentConverter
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
import com.calvotro.payment.model.DeclinedResult
import com.calvotro.payment.model.EventType
import com.calvotro.payment.model.GoOnlineResult
import com.calvotro.payment.model.PaymentStatus
import com.calvotro.payment.model.PinRequiredResult
import com.calvotro.payment.core.model.ResultCode
import com.calvotro.payment.model.RetryPinEvent
import com.calvotro.payment.core.model.TokenizeCardRequest
import com.calvotro.payment.core.model.TokenizeCardResponse
import com.calvotro.payment.model.TypedResult
import com.calvotro.sdk.f
import com.calvotro.sdk.v3.payment.client.model.ChargeType
import com.calvotro.sdk.v3.payment.client.model.i
import com.calvotro.sdk.v3.payments.ak

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

internal class TransactionServiceBinder(
  val processor: TransactionController,
  private val secureEntryProcessor: SecureEntryController,
  val gateway: PaymentOrchestrator,
  private val pinRetryProcessor: PinRetryProcessor,
  onlinePinHandler: OnlinePinHandler,
  private val notifier: PaymentCallbackDispatcher,
  paymentInitializer: PaymentInitializer,
  cardDataHolder: CardDataHolder,
  private val setupDataService: PaymentDataLoader,
  val accountProvider: ConfigFetcher
) {

  val flowStatusSubject: BehaviorSubject<TransactionState> = BehaviorSubject.create()

  private var pinPadTypeSetting: String? = null

  /**
   * A decline the gateway had already approved under a partial or offline amount is voided too.
   */
  fun transactionFilter(result: DeclinedResult): Boolean = result.data.status != PaymentStatus.NA

  /**
   * Voids the payment of this session, if one was created, for the reason the error gives.
   */
  fun voidPaymentOnError(error: Throwable, paymentId: String?, request: i): Completable {
    if (paymentId == null) {
      return Completable.complete()
    }
    val reason = if (CommonLog.isNetworkError(error)) VoidReason.TRANSPORT_ERROR else VoidReason.FAILED
    return gateway.voidPayment(null, request.a(), paymentId, reason, c())
  }

  private fun toGatewayResult(
    status: PaymentStatus,
    clientData: ClientData,
    offline: Boolean = false
  ): ProcessorPair = ProcessorPair(status, clientData)

  /**
   * Keeps the last payment event so it can be read after the stream ends; a null event clears the
   * stored one.
   */
  private class ResultStoreCallback
  internal constructor(
    private val resultPayment: AtomicReference<ak>
  ) : (ak?) -> Unit {

    override fun invoke(paymentsEvent: ak?) {
      resultPayment.set(paymentsEvent)
    }
  }

  /**
   * Turns any error into a failed result, using the tokenize request if one was stored for this
   * payment.
   */
  private class ErrorResultMapper
  internal constructor(
    private val currentChargeRequest: AtomicReference<TokenizeCardRequest>
  ) : (Throwable) -> ak {

    override fun invoke(throwable: Throwable): ak {
      return PaymentConverter.toFailedResult(throwable, currentChargeRequest.get())
    }
  }

  private class ResultCombiner
  internal constructor(
    private val tokenizeCardRequest: AtomicReference<TokenizeCardRequest>
  ) : (TokenizeCardResponse) -> ak {

    override fun invoke(tokenizeCardResponse: TokenizeCardResponse): ak {
      return PaymentConverter.toTokenizedCard(tokenizeCardRequest.get(), tokenizeCardResponse)
    }
  }

  private inner class RetryPinMapper
  internal constructor(
    private val pinRequiredResult: AtomicReference<PinRequiredResult>,
    private val chargeRequest: i,
    private val currentPaymentId: AtomicReference<String>,
    private val amount: AtomicLong
  ) : (TypedResult) -> Observable<TypedResult> {

    // All other result codes pass through as single-item streams.
    override fun invoke(typedResult: TypedResult): Observable<TypedResult> {
      return when (typedResult.resultCode) {
        // A retry is only started when a PIN was requested earlier in this payment; without a
        // stored PIN request the event passes through unchanged.
        EventType.RETRY_PIN_EVENT ->
          if (pinRequiredResult.get() != null) {
            pinRetryProcessor.retryPin(
              chargeRequest,
              currentPaymentId,
              amount.get(),
              PaymentConverter.toChargeKind(chargeRequest.i()),
              pinRequiredResult.get())
          } else {
            Observable.just(typedResult)
          }
        else -> Observable.just(typedResult)
      }
    }
  }

  private inner class ResponseStateMapper
  internal constructor(
    private val pinRequiredResult: AtomicReference<PinRequiredResult>,
    private val chargeRequest: i,
    private val currentPaymentId: AtomicReference<String>,
    private val currentChargeRequest: AtomicReference<TokenizeCardRequest>,
    private val pinPadType: AtomicReference<String>,
    private val authReq: AtomicReference<CardSummary>,
    private val amount: AtomicLong,
    private val completed: AtomicBoolean
  ) : (TypedResult) -> Observable<TypedResult> {

    override fun invoke(typedResult: TypedResult): Observable<TypedResult> {
      return when (typedResult.resultCode) {
        // The PIN request is stored before asking for entry so a later INCORRECT_PIN response can
        // be turned into a retry.
        EventType.PIN_REQUIRED -> {
          pinPadType.set(pinPadTypeSetting)
          val pinResult = typedResult as PinRequiredResult
          pinRequiredResult.set(pinResult)
          secureEntryProcessor.requestPin(
            PaymentMapper.toTotalAmount(chargeRequest.b(), chargeRequest.e()),
            PaymentConverter.toChargeKind(chargeRequest.i()),
            pinResult.isLastTry,
            pinResult.isLastPinWrong,
            pinResult.isAllowBypass,
            pinResult.isScanChipRemoval
          ).toObservable()
        }
        EventType.GO_ONLINE -> {
          val goOnlineResult = typedResult as GoOnlineResult
          // The tokenize request is only stored when the charge asks for it; ErrorResultMapper and
          // ResultCombiner read it back and get null otherwise.
          if (chargeRequest.z()) {
            currentChargeRequest.set(PaymentMapper.toTokenizeCardRequest(
              chargeRequest.s(), goOnlineResult.cardData))
          }
          // Reports status NA with gateway result "Z3" before starting the online authorization
          processor.processRequest(toGatewayResult(
            PaymentStatus.NA,
            ClientData("Z3")))
            .flatMap(AuthFlatMapper(chargeRequest, currentPaymentId, authReq, goOnlineResult.cardData, typedResult, pinPadType, amount, pinRequiredResult, completed))
        }
        // Offline outcomes are not accepted here: an offline decline fails with a try-again code
        // and an offline approval fails as a gateway error.
        EventType.DECLINED_OFFLINE ->
          Observable.error<TypedResult>(TerminalException(ResultCode.x13_TRY_AGAIN.code, "Offline Declined"))

        EventType.APPROVED_OFFLINE ->
          Observable.error<TypedResult>(GatewayException("Cannot Approve Offline"))
        else -> Observable.just(typedResult)
      }
    }
  }

  // Loads the setup data first and starts the authorization only once it has arrived.
  private inner class AuthFlatMapper
  internal constructor(
    private val chargeRequest: i,
    private val currentPaymentId: AtomicReference<String>,
    private val authReq: AtomicReference<CardSummary>,
    private val cardData: CardData,
    private val typedResult: TypedResult,
    private val pinPadType: AtomicReference<String>,
    private val amount: AtomicLong,
    private val pinRequiredResult: AtomicReference<PinRequiredResult>,
    private val completed: AtomicBoolean
  ) : (TypedResult) -> ObservableSource<TypedResult> {

    override fun invoke(result: TypedResult): ObservableSource<TypedResult> {
      // Setup data is loaded first and the authorization is only built once it arrives, because
      // the kernel choice for the card present data depends on it.
      return setupDataService.loadPaymentData()
        .flatMap(AuthResponseFlat(chargeRequest))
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

  private inner class AuthResponseFlat
  internal constructor(
    private val chargeRequest: i
  ) : (Any) -> SingleSource<Pair<Long?, Map<String, Any>?>> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(setupData: Any): SingleSource<Pair<Long?, Map<String, Any>?>> {
      // A setup value that is not a map becomes null instead of failing the cast, so the flow
      // continues without that setup data.
      return Single.just(Pair<Long?, Map<String, Any>?>(chargeRequest.b(), setupData as? Map<String, Any>))
    }
  }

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
    private val chargeRequest: i,
    private val currentPaymentId: AtomicReference<String>,
    private val typedResult: TypedResult,
    private val pinPadType: AtomicReference<String>,
    private val amount: AtomicLong,
    private val pinRequiredResult: AtomicReference<PinRequiredResult>,
    private val completed: AtomicBoolean
  ) : (Pair<Long?, Map<String, Any>?>) -> ObservableSource<TypedResult> {

    override fun invoke(
      pair: Pair<Long?, Map<String, Any>?>): ObservableSource<TypedResult> {
      // A new payment ID is created for every online attempt and is stored before the AuthRequest
      // is built, which reads it back from the same reference.
      currentPaymentId.set(f.a())
      authReq.set(PaymentMapper.toCardSummary(cardData))
      // The amount keeps its previous value when no amount is available, so a later PIN retry
      // still gets a number.
      if (pair.first != null) {
        amount.set(pair.first!!)
      }

      // The cast holds because this mapper is only created from the GO_ONLINE branch.
      val goOnlineResult = typedResult as GoOnlineResult
      val cardPresent = PaymentMapper.toCardPresent(chargeRequest, goOnlineResult.cardData,
        PaymentMapper.isAmadisKernelEnabled(pair.second))
      // The pin pad type is only set once a PIN was requested, so cards that never needed a PIN
      // send no such attribute.
      if (pinPadType.get() != null) {
        cardPresent.aid = pinPadType.get()
        CommonLog.debug(
          this@TransactionServiceBinder.javaClass,
          "Send pin_pad_type payment attribute value=${cardPresent.aid}")
      }

      val readerEvents = gatewayService.readerEvents()
        .toObservable()
        .subscribeOn(Schedulers.io())
      val authRequest = AuthRequest(
        chargeRequest.a(),
        currentPaymentId.get(),
        chargeRequest.b(),
        cardData
      ).apply {
        authorizedAmount = pair.first
        surcharge = chargeRequest.f()
        taxAmounts = PaymentConverter.toTaxRates(chargeRequest.g())
        processingMode = chargeRequest.i() == ChargeType.AUTH
        // Partial authorization is requested only when the first flag allows it; otherwise it is
        // always false regardless of the second value.
        partialAuth = if (chargeRequest.A()) chargeRequest.t() else false
        preAuth = chargeRequest.l()
        invoiceNumber = chargeRequest.k()
        this.cardPresent = cardPresent
        customerIdentification = chargeRequest.u()?.let {
          PaymentConverter.toCashAdvanceIdentification(it)
        }
        isContactless = chargeRequest.i() == ChargeType.CASH_ADVANCE
        accountType = PaymentMapper.toCardInfo(chargeRequest.r())
        verification = chargeRequest.v()
        autoCapture = chargeRequest.y()
      }

      // Reader events and the authorization result are merged, so events from the reader keep
      // flowing while the online authorization is in progress.
      return readerEvents
        .mergeWith(gateway.startCreditSale(authRequest).map<TypedResult> {
          DebugLog.debug(
            this@TransactionServiceBinder.javaClass,
            "Received authorization response for payment ID: %s with gateway result: %s",
            it.paymentId,
            it.responseDetails?.message)
          when {
            // A wrong PIN is retried only when the reader asked for a PIN before
            it.responseDetails?.message == "INCORRECT_PIN" ->
              if (pinRequiredResult.get() == null) {
                DeclinedResult(it)
              } else {
                RetryPinEvent(it)
              }
            // Throwing inside map turns this response into an error on the merged stream, so the
            // caller sees a terminal failure with the try-another-interface code instead of an
            // event.
            it.responseDetails?.message == "FALL_BACK_TO_CHIP_PIN" ->
              throw TerminalException(
                ResultCode.xA6_CL_TRY_ANOTHER_INTERFACE.code,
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
   * Maps a kernel config to its terminalParams, which may be null.
   */
  object ResultMapper : (KernelConfig) -> Any? {
      override fun invoke(p1: KernelConfig): Any? {
          return p1.terminalParams
      }
  }

  /**
   * The emitted value is ignored; each emission shows the card captured at construction.
   */
  class RequestSubmitter(private val owner: TransactionServiceBinder, private val request: CardSummary) : (Any?) -> Unit {
      override fun invoke(p1: Any?) {
          return owner.notifier.notifyAdjustment(request)
      }
  }

  class ApprovalMapper(private val response: BalanceInquiryResponse2) : (TypedResult) -> TypedResult {
      override fun invoke(p1: TypedResult): TypedResult {
          // Only an APPROVED result code yields ApprovedEvent; every other code, including
          // unknown ones, becomes DeclinedResult wrapping the same balance response.
          return if (p1.resultCode == EventType.APPROVED)
          ApprovedEvent(response)
      else
          DeclinedResult(response)
      }
  }

  class TransactionFlow(private val owner: TransactionServiceBinder) : (BalanceInquiryResponse2) -> ObservableSource<TypedResult> {
      override fun invoke(p1: BalanceInquiryResponse2): ObservableSource<TypedResult> {
          // Throws NullPointerException when the response carries no clientData, so the payment
          // call is never made for such a response.
          return owner.processor.processRequest(ProcessorPair(PaymentStatus.NA, p1.clientData!!))
              .map(ApprovalMapper(p1))
      }
  }

  /**
   * Every value is a string: the enum name, clientData.toString() and "true"/"false", so the
   * receiver must parse them back. Example: status NA, flag false gives status="NA",
   * flag="false".
   */
  fun buildRequest(status: PaymentStatus, clientData: ClientData, flag: Boolean = false): Map<String, String> {
      return mapOf(
          "status" to status.name,
          "client_data" to clientData.toString(),
          "flag" to flag.toString()
      )
  }

  class ChainedRequestSubmitter(private val owner: TransactionServiceBinder, private val request: CardSummary) : (Any?) -> Unit {
      override fun invoke(p1: Any?) {
          return owner.notifier.notifyAdjustment(request)
      }
  }

  class ChainedApprovalMapper(private val response: BalanceInquiryResponse2) : (TypedResult) -> TypedResult {
      override fun invoke(p1: TypedResult): TypedResult {
          return if (p1.resultCode == EventType.APPROVED)
          ApprovedEvent(response)
      else
          DeclinedResult(response)
      }
  }

  class ChainedTransactionFlow(private val owner: TransactionServiceBinder) : (BalanceInquiryResponse2) -> ObservableSource<TypedResult> {
      override fun invoke(p1: BalanceInquiryResponse2): ObservableSource<TypedResult> {
          // Same as TransactionFlow: requests always go out with status NA and flag false.
          return owner.processor.processRequest(ProcessorPair(PaymentStatus.NA, p1.clientData!!))
              .map(ChainedApprovalMapper(p1))
      }
  }
}
