/*
 * Runs a card-present charge on a connected card reader: it picks a reader, reads the card,
 * authorizes the payment online and, for contact chip reads, writes the result back to the card
 * before telling a listener how it went. chargeCard builds one RxJava chain from
 * getReaderToProcessOrder through readCardData, createAuthRequest, authorizeOnline and
 * completeCardRead. Progress, prompts, success and errors all go to the ICardEventListener it was
 * given. The listener, the active subscription and the chosen primary reader are kept in fields
 * shared with cancelTransaction and endTransaction, which dispose the chain and stop the reader.
 * Application choice and authorization challenges pause the chain until the listener's handler
 * calls back.
 */
package com.calvotro.sdk.gosdk.service.handler

import com.calvotro.sdk.gosdk.model.CardType
import com.calvotro.payment.client.converter.PaymentConverter2
import com.calvotro.payment.error.TerminalException
import com.calvotro.payment.flow.EventDispatcher
import com.calvotro.payment.flow.PaymentResolver
import com.calvotro.payment.flow.TransactionWorkflow
import com.calvotro.payment.model.AuthChallengeEvent
import com.calvotro.payment.model.AuthRequest
import com.calvotro.payment.model.AuthResponse
import com.calvotro.payment.model.AuthResponseEvent
import com.calvotro.payment.model.CardData
import com.calvotro.payment.model.EventType
import com.calvotro.payment.model.OtherInfo
import com.calvotro.payment.model.PaymentStatus
import com.calvotro.payment.model.ReceiptFields
import com.calvotro.payment.model.ResultEvent
import com.calvotro.payment.model.VoidRequest2
import com.calvotro.sdk.UniqueIdGenerator
import com.calvotro.sdk.gosdk.core.domain.model.ReaderError
import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo
import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo.ReaderType
import com.calvotro.sdk.gosdk.core.domain.rx.EventBus
import com.calvotro.sdk.gosdk.core.domain.usecase.merchant.GetCurrentEmployeeMerchant
import com.calvotro.sdk.gosdk.payment.domain.model.AppIdentifier
import com.calvotro.sdk.gosdk.payment.domain.model.ReaderProgressEvent
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.CancelCardRead
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.EndReaderTransaction
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.GetConnectedReaders
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.ReadCard
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.ReadSelectCard
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.WriteToCard
import com.calvotro.sdk.gosdk.service.converter.ConverterUtil
import com.calvotro.sdk.gosdk.service.converter.PaymentConverter
import com.calvotro.sdk.gosdk.service.listener.ICardEventListener
import com.calvotro.sdk.gosdk.service.model.PaymentProgressEvent
import com.calvotro.sdk.v3.order.c
import com.calvotro.sdk.v3.order.VoidReason
import com.calvotro.sdk.v3.payment.client.handler.IAuthChallengeHandler
import com.calvotro.sdk.v3.payment.client.handler.SelectApplicationHandler
import com.calvotro.sdk.v3.payment.client.model.CaptureRequest2
import com.calvotro.sdk.v3.payment.client.model.CardErrorCode
import com.calvotro.sdk.v3.payment.client.model.ApplicationInfo
import com.calvotro.sdk.v3.payment.client.model.ChallengeType
import com.calvotro.sdk.v3.payment.client.model.ChargeType
import com.calvotro.sdk.v3.payment.client.model.ErrorInfo
import com.calvotro.sdk.v3.payment.client.model.ErrorSeverity

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import kotlinx.coroutines.runBlocking

import timber.log.Timber

class IngenicoReaderPaymentImpl @Inject constructor(
  private val readCard: ReadCard,
  private val readSelectCard: ReadSelectCard,
  private val writeToCard: WriteToCard,
  private val cancelCardRead: CancelCardRead,
  private val getConnectedReaders: GetConnectedReaders,
  private val endReaderTransaction: EndReaderTransaction,
  private val authorize: TransactionWorkflow,
  private val confirmSelection: EventDispatcher,
  private val voidPayment: PaymentResolver,
  private val getCurrentEmployeeMerchant: GetCurrentEmployeeMerchant
) {

  /**
   * Holds the subscription made by the latest chargeCard call, so that cancelTransaction and
   * endTransaction can dispose it.
   */
  private var paymentDisposable: Disposable? = null
  
  /**
   * Set by chargeCard and read by the challenge, application-selection and progress paths, which
   * all skip the listener call while it is null.
   */
  private var cardEventListener: ICardEventListener? = null
  
  /**
   * Written by the reader filter in getReaderToProcessOrder and used by the error path,
   * cancelTransaction and endTransaction to address the reader, so it can differ from the
   * readerInfo a running read was started with.
   */
  private var primaryReaderInfo: ReaderInfo? = null

  fun chargeCard(chargeRequest: CaptureRequest2, cardEventListener: ICardEventListener) {
    Timber.d("Begin Reader Transaction")
    this.cardEventListener = cardEventListener

    // ReaderError and TerminalException are mapped to their own errors, and any other error is
    // reported as ERROR_NOT_DEFINED. Every error is then completed, so the subscription never
    // fails.
    paymentDisposable = getReaderToProcessOrder()
      .flatMapCompletable { readerInfo ->
        Timber.d("Read Card Data")
        // Records which read event produced the card data, so the error handler below knows
        // whether a contact chip transaction is open on the reader and must be ended first.
        var cardDataEvent: ReaderProgressEvent.EventType? = null
        readCardData(chargeRequest.amount, readerInfo) //Read Card data
          .flatMapSingle { (eventType, cardData) ->
            cardDataEvent = eventType

            Timber.d("Authorize Online")
            // A new AuthRequest is built from the request and card data, then authorized on the io
            // scheduler, and the event type is paired with the response for the branch below.
            createAuthRequest(chargeRequest, cardData, readerInfo)
              .flatMapSingle { authorizeOnline(it).subscribeOn(Schedulers.io()) } //Authorize

              .map { Pair(eventType, it) }
          }
          .flatMapCompletable { (eventType, authResponse) ->
            val chargeResponse = PaymentConverter2.toSdkDevice(
              chargeRequest.requestId, authResponse, CardType.UNKNOWN
            )

            // Only a contact chip read (EMV_DATA) needs the authorization result written back to
            // the card; contactless EMV and swipe reads take the false branch and report straight
            // away.
            when (eventType == ReaderProgressEvent.EventType.EMV_DATA) {
              true -> {
                Timber.d("Complete Reader Transaction")
                // Emits true only when the card finished its EMV step successfully with the "TC"
                // cryptogram data, as worked out in completeCardRead.
                completeCardRead(readerInfo, authResponse) //Write/Complete Card Read
                  .flatMapCompletable { isEntryMethodEMV ->
                    Timber.d("Complete Card Read Status :  $isEntryMethodEMV")
                    when (authResponse.status) {
                      PaymentStatus.PAID -> {
                        if (isEntryMethodEMV) {
                          cardEventListener.onPaymentComplete(chargeResponse)
                          return@flatMapCompletable Completable.complete()
                        } else {
                          // The gateway approved the payment but the card did not confirm it, so
                          // the payment is voided with NOT_APPROVED. Void failures are ignored,
                          // and the listener gets DECLINED either way.
                          return@flatMapCompletable voidPayment.resolve(
                            VoidRequest2(
                              authResponse.cardData?.cardType,
                              chargeRequest.requestId,
                              authResponse.paymentId,
                              VoidReason.NOT_APPROVED,
                              c()
                            )
                          ).subscribeOn(Schedulers.io())
                            .ignoreElement()
                            .onErrorComplete()
                            .doOnComplete {
                              cardEventListener.onError(ErrorInfo().apply {
                                code = CardErrorCode.DECLINED
                                message = "Chip transaction declined."
                                severity = ErrorSeverity.ERROR
                              })
                            }
                        }
                      }

                      else -> {
                        // The payment was not PAID, so the gateway result is mapped to an error
                        // code by toCardReaderError.
                        cardEventListener.onError(authResponse.toCardReaderError())
                      }
                    }
                    return@flatMapCompletable Completable.complete()
                  }
              }
              false -> {
                // Contactless and swipe reads report the gateway status directly: PAID means
                // success, and any other status is reported as an error.
                if (authResponse.status != PaymentStatus.PAID) {
                  cardEventListener.onError(authResponse.toCardReaderError())
                } else {
                  cardEventListener.onPaymentComplete(chargeResponse)
                }
                return@flatMapCompletable Completable.complete()
              }
            }
          }.onErrorResumeNext { throwable ->
            when (cardDataEvent == ReaderProgressEvent.EventType.EMV_DATA) {
              // After a contact chip read has started, the reader transaction is ended first and
              // its events are passed on as progress. Failures in ending are dropped, and the
              // original error is then re-raised so that doOnError reports it.
              true -> endReaderTransaction.getObservable(primaryReaderInfo) //End Payment
                .doOnNext {
                  Timber.d("End Transaction Events -> ${it.eventType.name}")
                  onCardEvent(it)
                }
                .ignoreElements()
                .onErrorComplete()
                .andThen(Completable.error(throwable))
              false -> Completable.error(throwable)
            }
          }
      }.doOnError { throwable ->
        when (throwable) {
          is ReaderError -> cardEventListener.onError(PaymentConverter.mapReaderError(throwable))
          is TerminalException -> cardEventListener.onError(
            PaymentConverter.mapCardProcessingException(
              throwable
            )
          )
          else -> cardEventListener.onError(ErrorInfo().apply {
            code = CardErrorCode.ERROR_NOT_DEFINED
            message = throwable.message
            severity = ErrorSeverity.ERROR
          })
        }
      }
      .onErrorComplete()
      .subscribe()
  }

  /**
   * Used to access the reader in order of preferred use.
   * Prefers a connected RP350 reader over an RP450 reader if there are multiple readers connected.
   * An RP450 reader is used only while no RP350 reader is connected.
   */
  private fun getReaderToProcessOrder(): Observable<ReaderInfo> {
    Timber.d("Get Connected Reader to Process Order")
    // Readers that are already connected are emitted first, and reader updates from the EventBus
    // follow them; each ReaderInfo that passes the filter starts a new card read in chargeCard.
    return getConnectedReaders.getBlockingObservable()
      .sorted { p1, _ ->
        (if (p1.readerType == ReaderType.RP350)
          -1
        else
          1)
      }
      .mergeWith(EventBus.observable.ofType(ReaderInfo::class.java))
      .filter { reader ->
        when (reader.readerType) {
          // An RP450 is dropped while a connected RP350 is primary. For example, when an RP450
          // arrives after a connected RP350, primaryReaderInfo stays on the RP350 and nothing is
          // emitted. Otherwise the RP450 becomes primary and passes only if it is connected.
          ReaderType.RP450 -> {
            when (primaryReaderInfo != null && primaryReaderInfo?.readerType == ReaderType.RP350 && primaryReaderInfo?.isConnected == true) {
              true -> false
              else -> {
                primaryReaderInfo = reader
                primaryReaderInfo?.isConnected ?: false
              }
            }
          }

          ReaderType.RP350 -> {
            //Cancel the RP450 card read when an RP350 reader comes in
            if (primaryReaderInfo != null && primaryReaderInfo?.isConnected == true && primaryReaderInfo?.readerType == ReaderType.RP450) {
              cancelCardRead.getObservable(primaryReaderInfo)
                .onErrorComplete()
                .subscribe()
            }
            // An RP350 always becomes the primary reader, even a disconnected one, but it starts a
            // read only when connected.
            primaryReaderInfo = reader
            primaryReaderInfo?.isConnected ?: false
          }

          else -> {
            // Readers of any other type never start a read and leave primaryReaderInfo unchanged.
            false
          }
        }
      }
  }

  private fun AuthResponse.toCardReaderError(): ErrorInfo {
    return ErrorInfo()
      .apply {
        // A null cardData or gateway result, or any value other than the three listed, gives
        // ERROR_NOT_DEFINED; the response's own message is passed on unchanged.
        val errorCode = when (this@toCardReaderError.cardData?.gatewayResult) {
          AuthResponse.CardData.GatewayResult2.DECLINED -> CardErrorCode.DECLINED
          AuthResponse.CardData.GatewayResult2.REFERRAL -> CardErrorCode.REFERRAL
          AuthResponse.CardData.GatewayResult2.NETWORK_TIMEOUT -> CardErrorCode.TIMEOUT
          else -> CardErrorCode.ERROR_NOT_DEFINED
        }
        severity = ErrorSeverity.ERROR
        code = errorCode
        message = this@toCardReaderError.message
      }
  }

  private fun createAuthRequest(
    chargeRequest: CaptureRequest2,
    cardData: CardData,
    info: ReaderInfo
  ): Maybe<AuthRequest> {
    // Wrapping the build in fromCallable means the payment id is generated at subscription, so
    // every authorization attempt gets a fresh id.
    return Maybe.fromCallable {
      val paymentId = UniqueIdGenerator.generate()
      AuthRequest(chargeRequest.requestId, paymentId, chargeRequest.amount, cardData).apply {

        chargeRequest.let { request ->

          tip = request.tipAmount

          surcharge = request.surcharge

          // When riskAttributes is null, processingMode keeps its default, and the reader serial
          // number is not used.
          request.riskAttributes?.let {
            processingMode = PaymentConverter.mapRiskAttributes(it, info.serialNo)
          }

          invoiceNumber = request.invoiceNumber

          accountType = ReceiptFields().apply {
            authCode = request.paymentSource?.id
            receiptNumber = "card_present"
          }
          // isContactless is set only for AUTH charges, and for any other charge type it keeps its
          // default.
          if (request.chargeType == ChargeType.AUTH) {
            isContactless = true
          }
        }
      }
    }
  }

  private fun completeCardRead(readerInfo: ReaderInfo, response: AuthResponse): Single<Boolean> {
    return Single.fromCallable {
      // The authorization status, response details and auth code are turned into the client data
      // that is written back to the chip.
      PaymentConverter.mapClientData(
        response.status, response.responseDetails, response.paymentRecord?.card?.authCode
      )
    }.flatMap { clientData ->
        var emvComplete = false
        // emvComplete is updated on the EMV_COMPLETE event, and its value at CARD_REMOVED becomes
        // the result. Write errors give false. singleOrError fails if the stream ends with no
        // CARD_REMOVED event or with more than one.
        writeToCard.getObservable(readerInfo, clientData)
          .map {
            onCardEvent(it)
            if (it.eventType == ReaderProgressEvent.EventType.EMV_COMPLETE) {
              emvComplete =
                it.isEMVStatusSuccess && "TC" == it.getEmvData("cryptogram_information_data")
            }
            it
          }
          .filter {
            it.eventType == ReaderProgressEvent.EventType.CARD_REMOVED
          }
          .map { emvComplete }
          .onErrorReturn {
            false
          }
          .singleOrError()
      }
  }

  private fun authorizeOnline(authRequest: AuthRequest): Single<AuthResponse> {
    // Challenge events are answered by confirmAuthChallenge, which emits no items, so only
    // AuthResponseEvent items get through. Exactly one of them must arrive, or singleOrError
    // fails.
    return authorize.transactions(authRequest)
      .flatMap { event ->
        when (event.status) {
          EventType.DUPLICATE_PAYMENT, EventType.OVER_OFFLINE_THRESHOLD -> {
            confirmAuthChallenge(event as AuthChallengeEvent).toObservable()
          }

          else -> Observable.just(event)
        }
      }
      .ofType(AuthResponseEvent::class.java)
      .singleOrError()
      .map { it.authResponse }
  }

  private fun confirmAuthChallenge(challengeEvent: AuthChallengeEvent): Completable {
    // The listener decides the challenge: proceed sends OK and cancel sends CANCEL, and that
    // outcome is then dispatched through confirmSelection. Callbacks that arrive after disposal
    // are ignored.
    return Observable.create<ResultEvent> { emitter ->
      val challengeType = if (challengeEvent.status == EventType.OVER_OFFLINE_THRESHOLD) {
        ChallengeType.OVER_OFFLINE_THRESHOLD
      } else {
        ChallengeType.DUPLICATE_PAYMENT
      }
      cardEventListener?.onAuthChallenge(challengeType, object : IAuthChallengeHandler.Stub() {
        override fun proceed() {
          if (!emitter.isDisposed) {
            emitter.onNext(ResultEvent(challengeEvent.status, ResultEvent.Outcome.OK))
            emitter.onComplete()
          }
        }

        override fun cancel() {
          if (!emitter.isDisposed) {
            emitter.onNext(ResultEvent(challengeEvent.status, ResultEvent.Outcome.CANCEL))
            emitter.onComplete()
          }
        }
      })
    }.flatMapCompletable { confirmSelection.dispatch(it) }
  }

  private fun readCardData(
    amount: Long,
    readerInfo: ReaderInfo
  ): Observable<Pair<ReaderProgressEvent.EventType, CardData>> {
    // Every raw reader event is forwarded as progress, but only EMV_DATA, CONTACT_LESS_EMV_DATA
    // and SWIPE_DATA reach the mapping into CardData.
    return readCard.getObservable(readerInfo, amount.toInt(), false)
      .flatMap {
        when (it.eventType) {
          // If the card offers applications, an AID is chosen and the read goes on through
          // readSelectCard. That call is passed the same amount.
          ReaderProgressEvent.EventType.LIST_APPLICATION_IDENTIFIERS,
          ReaderProgressEvent.EventType.COMMON_APPLICATION_IDENTIFIER -> {
            selectAppIdentifier(it.appIdentifierMap)
              .flatMap { aid ->
                readSelectCard.getObservable(
                  readerInfo, aid, amount.toInt(), false
                )
              }
          }

          else -> {
            Observable.just(it)
          }
        }
      }.doOnNext {
        onCardEvent(it)
      }.filter {
        listOf(
          ReaderProgressEvent.EventType.EMV_DATA,
          ReaderProgressEvent.EventType.CONTACT_LESS_EMV_DATA,
          ReaderProgressEvent.EventType.SWIPE_DATA
        ).contains(it.eventType)
      }.map {
        val otherInfo = OtherInfo()

        // Blocks the thread running this map until the current merchant lookup returns, because
        // the key id is needed before the card data can be converted.
        val transArmorKeyId = runBlocking {
          getCurrentEmployeeMerchant.getResult().getOrNull()?.merchant?.gateway?.keyInfo?.id
        }

        transArmorKeyId?.let {
          otherInfo.track2Offset = it
        } ?: run {
          // A missing key id fails the chain. With no known error type it is reported as
          // ERROR_NOT_DEFINED, with this message.
          throw IllegalStateException("Couldn't get Transarmor Key Id from current merchant")
        }

        val eventType = it.eventType
        val readerType = readerInfo.readerType
        // Both contact and contactless EMV events go through the EMV converter, and only
        // SWIPE_DATA uses the swipe converter.
        val cardData =
          if (eventType == ReaderProgressEvent.EventType.EMV_DATA || eventType == ReaderProgressEvent.EventType.CONTACT_LESS_EMV_DATA) {
            PaymentConverter.emvToPaymentData(readerType, it, otherInfo)
          } else {
            PaymentConverter.swipeToPaymentData(readerType, it, otherInfo)
          }
        Pair(eventType, cardData)
      }
  }

  private fun selectAppIdentifier(aids: LinkedHashMap<String, AppIdentifier>): Observable<AppIdentifier> {

    // With exactly one application it is chosen without asking the listener; otherwise the chain
    // waits until the listener calls selectApplication. LinkedHashMap keeps insertion order, so
    // first() is the entry the reader listed first.
    return Observable.create { emitter ->

      if (aids.size == 1) {
        val appIdentifier = aids.values.first()
        if (!emitter.isDisposed) {
          emitter.onNext(appIdentifier)
          emitter.onComplete()
        }
      } else {
        cardEventListener?.onSelectApplication(
          ConverterUtil.mapAppIdentifiers(aids),
          object : SelectApplicationHandler.Stub() {
            override fun selectApplication(cardApplication: ApplicationInfo) {
              if (!emitter.isDisposed) {
                emitter.onNext(ConverterUtil.mapCardApplication(cardApplication))
                emitter.onComplete()
              }
            }
          })
      }
    }
  }

  private fun onCardEvent(readerProgressEvent: ReaderProgressEvent) {
    Timber.d("${readerProgressEvent.eventType.name}")
    // Maps reader events to the listener's progress events. EMV_COMPLETE and REMOVE_CARD both
    // become REMOVE_CARD, and any event not listed sends no progress.
    when (readerProgressEvent.eventType) {
      ReaderProgressEvent.EventType.CARD_READER_READY -> PaymentProgressEvent.CARD_READER_READY
      ReaderProgressEvent.EventType.CARD_TAPPED -> PaymentProgressEvent.CARD_TAPPED
      ReaderProgressEvent.EventType.CARD_INSERTED -> PaymentProgressEvent.CARD_INSERTED
      ReaderProgressEvent.EventType.SWIPE_DATA -> PaymentProgressEvent.CARD_SWIPED
      ReaderProgressEvent.EventType.EMV_COMPLETE -> PaymentProgressEvent.REMOVE_CARD
      ReaderProgressEvent.EventType.REMOVE_CARD -> PaymentProgressEvent.REMOVE_CARD
      ReaderProgressEvent.EventType.CARD_REMOVED -> PaymentProgressEvent.CARD_REMOVED
      ReaderProgressEvent.EventType.CUSTOMER_VALIDATION_REQ -> PaymentProgressEvent.CUSTOMER_VALIDATION_REQ
      ReaderProgressEvent.EventType.SWIPE_FAILED -> PaymentProgressEvent.SWIPE_FAILED
      ReaderProgressEvent.EventType.DIP_FAILED -> PaymentProgressEvent.DIP_FAILED
      ReaderProgressEvent.EventType.MULTIPLE_CONTACT_LESS_CARD_DETECTED -> PaymentProgressEvent.MULTIPLE_CONTACT_LESS_CARD_DETECTED
      ReaderProgressEvent.EventType.CONTACT_LESS_FAILED_TRY_CONTACT -> PaymentProgressEvent.CONTACT_LESS_FAILED_TRY_CONTACT
      ReaderProgressEvent.EventType.EMV_CARD_SWIPED -> PaymentProgressEvent.EMV_CARD_SWIPED
      ReaderProgressEvent.EventType.DIP_FAILED_ALL_ATTEMPTS -> PaymentProgressEvent.DIP_FAILED_ALL_ATTEMPTS
      else -> null
    }?.let {
      cardEventListener?.onProgress(it)
    }
  }

  fun cancelTransaction() {
    Timber.d("Stop Reader Transaction")
    // Disposing first stops the charge chain, so that cancelling the read does not trigger its
    // error reporting.
    paymentDisposable?.dispose()
    // primaryReaderInfo is cleared once the cancel finishes, whether it succeeded or failed, since
    // errors are turned into completion.
    cancelCardRead.getObservable(primaryReaderInfo)
      .onErrorComplete()
      .doOnComplete {
        primaryReaderInfo = null
      }
      .subscribe()
  }

  fun endTransaction() {
    Timber.d("End Transaction")
    paymentDisposable?.dispose()
    // With no listener set, only the subscription is disposed and the reader transaction is not
    // ended.
    cardEventListener?.let { listener ->
      endReaderTransaction.getObservable(primaryReaderInfo) //End Payment
        .doOnNext {
          Timber.d("End Transaction Events -> ${it.eventType.name}")
          onCardEvent(it)
        }
        .onErrorResumeNext(Observable.empty())
        .doFinally {
          listener.onError(ErrorInfo().apply {
            code = CardErrorCode.CANCELLED
            message = "Transaction cancelled"
            severity = ErrorSeverity.ERROR
          })
        }
        .subscribe()
    }
  }
}
