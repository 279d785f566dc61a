/*
 * Routes an SDK's payment operations and reports results through caller-supplied callbacks.
 * Keyed-in charges and CVM checks run against a transaction service taken from a flow. Card-reader
 * charges and card reads are sent to the C600 or the Ingenico implementation, chosen by the type
 * of the connected reader. Void, reversal and receipt sending go through injected use cases, and
 * only voidPayment returns a value and lets its errors propagate. The two reader-based methods
 * suspend until their coroutine is cancelled, so the caller ends them by cancelling, and the
 * cancel and end methods then act on the reader implementations directly.
 */
package com.calvotro.sdk.gosdk.service.handler

import com.calvotro.sdk.gosdk.model.CardType
import com.calvotro.payment.flow.PaymentResolver
import com.calvotro.payment.model.VoidRequest2
import com.calvotro.payment.model.VoidResponse
import com.calvotro.sdk.gosdk.core.domain.model.CloverGoError
import com.calvotro.sdk.gosdk.core.domain.model.ReaderError
import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo
import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo.ReaderType
import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers
import com.calvotro.sdk.gosdk.model.CloverError
import com.calvotro.sdk.gosdk.model.CloverNetworkError
import com.calvotro.sdk.gosdk.model.CloverSendReceiptError
import com.calvotro.sdk.gosdk.model.CloverTransactionError
import com.calvotro.sdk.gosdk.model.NetworkErrorCode
import com.calvotro.sdk.gosdk.model.ReadCardResponse
import com.calvotro.sdk.gosdk.model.ReversalRequest
import com.calvotro.sdk.gosdk.model.ReversalResponse
import com.calvotro.sdk.gosdk.model.SendReceiptErrorCode
import com.calvotro.sdk.gosdk.model.SendReceiptRequest
import com.calvotro.sdk.gosdk.model.SendReceiptResponse
import com.calvotro.sdk.gosdk.model.Severity
import com.calvotro.sdk.gosdk.model.TransactionErrorCode
import com.calvotro.sdk.gosdk.payment.domain.usecase.transactions.ReversePayment
import com.calvotro.sdk.gosdk.payment.domain.usecase.transactions.SendReceipt
import com.calvotro.sdk.gosdk.service.CorePaymentsServices
import com.calvotro.sdk.gosdk.service.converter.PaymentConverter
import com.calvotro.sdk.gosdk.service.interactors.ApplySurcharge
import com.calvotro.sdk.gosdk.service.listener.ICardEventListener
import com.calvotro.sdk.gosdk.service.listener.IReadCardEventListener
import com.calvotro.sdk.gosdk.service.mappers.toCloverError
import com.calvotro.sdk.gosdk.service.mappers.toModelReadCardResponse
import com.calvotro.sdk.gosdk.service.model.PaymentProgressEvent
import com.calvotro.sdk.v3.order.c
import com.calvotro.sdk.v3.order.VoidReason
import com.calvotro.sdk.v3.payment.client.handler.IAuthChallengeHandler
import com.calvotro.sdk.v3.payment.client.handler.SelectApplicationHandler
import com.calvotro.sdk.v3.payment.client.listener.CreditCardPaymentListener
import com.calvotro.sdk.v3.payment.client.listener.VerifyCvmListener
import com.calvotro.sdk.v3.payment.client.model.ApplicationInfo
import com.calvotro.sdk.v3.payment.client.model.CaptureRequest2
import com.calvotro.sdk.v3.payment.client.model.CardData2
import com.calvotro.sdk.v3.payment.client.model.ChallengeType
import com.calvotro.sdk.v3.payment.client.model.CreditResult
import com.calvotro.sdk.v3.payment.client.model.CvmType
import com.calvotro.sdk.v3.payment.client.model.ErrorInfo
import com.calvotro.sdk.v3.payment.client.model.GiftCardPaymentResult
import com.calvotro.sdk.v3.payment.client.model.PaymentResult
import com.calvotro.sdk.v3.payment.client.model.ReceiptRequest
import com.calvotro.sdk.v3.payment.client.model.TipRequest
import com.calvotro.sdk.v3.payment.client.service.TransactionService2
import com.calvotro.sdk.v3.payments.PaymentResponse2

import javax.inject.Inject

import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext

import timber.log.Timber

/**
 * The internal constructor means instances come from the injector; the reader implementations held
 * here are shared by the charge, read, cancel, clear and end methods.
 */
class PaymentManager @Inject internal constructor(
    private val dispatchers: CoroutineDispatchers,
    // Ingenico flow
    private val ingenicoReaderPaymentImpl: IngenicoReaderPaymentImpl,
    // C600 flow
    private val cloverReaderPaymentImpl: CloverReaderPaymentImpl,
    // Card Reader flow
    private val cardReaderManager: ICardReaderManager,
    private val corePaymentsServices: CorePaymentsServices,

    // Key In Card
    private val applySurcharge: ApplySurcharge,

    // Void
    private val voidPayment: PaymentResolver,

    // Reversal
    private val reversePayment: ReversePayment,

    // Send Receipt
    private val sendReceipt: SendReceipt
) {

    /**
     * Switches to the IO dispatcher and collects the service flow with collectLatest, so if the
     * flow emits a new service while onService is still running, that block is cancelled and
     * started again with the new service. Errors raised upstream in the flow go to onError and are
     * not rethrown; exceptions thrown inside onService are not covered by catch and reach the
     * caller. The call returns only when the flow completes.
     */
    private suspend fun withTransactionService(
        onError: (Throwable) -> Unit,
        onService: suspend (TransactionService2) -> Unit
    ) {
        withContext(dispatchers.io) {
            corePaymentsServices.transactionService()
                .catch { onError(it) }
                .collectLatest(onService)
        }
    }

    suspend fun chargeKeyedInCard(
        chargeRequest: CaptureRequest2,
        keyedInCardDetails: TipRequest,
        onAuthChallengeCallback: (ChallengeType, IAuthChallengeHandler) -> Unit,
        onCardError: (CloverError) -> Unit,
        onError: (Throwable) -> Unit,
        onPaymentCompleteCallback: (PaymentResult) -> Unit
    ) {
        withTransactionService(onError) { transactionService ->
            val cardDetails = applySurcharge.execute(keyedInCardDetails)
            transactionService.startTip(
                chargeRequest,
                cardDetails,
                object : CreditCardPaymentListener.Stub() {
                    override fun onAuthChallenge(
                        challengeType: ChallengeType,
                        challengeHandler: IAuthChallengeHandler
                    ) {
                        onAuthChallengeCallback(challengeType, challengeHandler)
                    }

                    override fun onPaymentComplete(paymentResult: PaymentResult) {
                        onPaymentCompleteCallback(paymentResult)
                    }

                    // Gift-card-style results are reported as a CARD_ERROR whose message joins the
                    // code name and message, e.g. a code named DECLINED with message
                    // "Insufficient" gives "DECLINED: Insufficient".
                    override fun onError(paymentResult: GiftCardPaymentResult) {
                        val transactionError =
                            with(paymentResult) {
                                CloverTransactionError(
                                    TransactionErrorCode.CARD_ERROR,
                                    "${this.errorCode.name}: ${message}",
                                    Severity.ERROR
                                )
                            }
                        onCardError(transactionError)
                    }
                }
            )
        }
    }

    /**
     * The callback receives true when some cardholder verification is needed. With shouldVerify
     * false it reports false at once without touching the service. If the service cannot be
     * obtained, it reports true so the caller falls back to asking for a signature.
     */
    suspend fun verifyCVM(
        shouldVerify: Boolean,
        payment: PaymentResponse2,
        onCvmResult: (Boolean) -> Unit
    ) {
        if (!shouldVerify) {
            onCvmResult(false)
            return
        }

        withTransactionService(
            onError = { error ->
                Timber.e(error, "Failed to verify CMV. Fall back to asking for signature.")
                onCvmResult(true)
            },
            onService = { transactionService ->
                transactionService.sendReceipt(
                    ReceiptRequest().payment(payment).verifyCvm(true),
                    object : VerifyCvmListener.VerifyCvmStub() {
                        override fun onVerifyCvmRequired(cvmType: CvmType) {
                            // Only CvmType.NONE maps to false; every other CVM type reports that
                            // verification is required.
                            onCvmResult(cvmType != CvmType.NONE)
                        }
                    }
                )
            }
        )
    }

    suspend fun chargeCardReader(
        chargeRequest: CaptureRequest2,
        onProgressCallback: (PaymentProgressEvent) -> Unit,
        onSelectApplicationCallback: (List<ApplicationInfo>, SelectApplicationHandler) -> Unit,
        onAuthChallengeCallback: (ChallengeType, IAuthChallengeHandler) -> Unit,
        onCardReaderErrorCallback: (CloverError) -> Unit,
        onError: (Throwable) -> Unit,
        onPaymentCompleteCallback: (PaymentResult) -> Unit
    ) {
        // Adapts reader events to the caller's lambdas; the same listener is handed to whichever
        // reader implementation is selected below.
        val listener = object : ICardEventListener {
            override fun onError(error: ErrorInfo) {
                onCardReaderErrorCallback(error.toCloverError())
            }

            override fun onProgress(event: PaymentProgressEvent) {
                onProgressCallback(event)
            }

            override fun onAuthChallenge(
                challenge: ChallengeType,
                handler: IAuthChallengeHandler
            ) {
                onAuthChallengeCallback(challenge, handler)
            }

            override fun onPaymentComplete(paymentResult: PaymentResult) {
                onPaymentCompleteCallback(paymentResult)
            }

            override fun onSelectApplication(
                applications: Array<ApplicationInfo>,
                handler: SelectApplicationHandler
            ) {
                // The array may hold null entries, so they are dropped before the list reaches the
                // caller.
                onSelectApplicationCallback(applications.toList().filterNotNull(), handler)
            }

            override fun onCreditComplete(creditResult: CreditResult) {
                // Nothing to do for a charge
            }
        }

        // Reader errors from the connection source are mapped through mapReaderError and delivered
        // via the listener, so they reach onCardReaderErrorCallback like errors raised during the
        // charge; any other throwable goes to onError. After catch handles an error, the flow
        // completes without emitting.
        val state: Flow<ReaderInfo> = cardReaderManager.getConnectedReader().asFlow()
            .catch {
                Timber.e(it, "Failed to charge card reader")
                when (it) {
                    is ReaderError -> listener.onError(PaymentConverter.mapReaderError(it))
                    else -> onError(it)
                }
            }

        // Each emitted reader starts a charge: C600 goes to the Clover implementation, RP350 and
        // RP450 go to the Ingenico one, and any other or null type is reported to onError. A new
        // emission cancels a still-running block before the next one starts.
        state.collectLatest { connectedReader ->
            when (connectedReader.readerType) {
                ReaderType.C600 -> cloverReaderPaymentImpl.chargeCard(chargeRequest, listener)
                ReaderType.RP350, ReaderType.RP450 -> ingenicoReaderPaymentImpl.chargeCard(
                    chargeRequest,
                    listener
                )

                else -> onError(Exception("Reader type is null"))
            }
        }

        // Collection ends when the source completes, yet the charge may still be in progress, so
        // the method stays suspended until cancelled. awaitCancellation only ends by throwing, and
        // rethrowing keeps the cancellation propagating after it is logged.
        try {
            awaitCancellation()
        } catch (e: Throwable) {
            Timber.e("chargeCardReader cancelled")
            throw e
        }
    }

    /**
     * Only the C600 reader supports card reads; every other type ends in onError. Unlike
     * chargeCardReader, reader errors are passed on as raw ErrorInfo and are not converted to
     * CloverError.
     */
    suspend fun readCardData(
        onSelectCardApplication: (List<ApplicationInfo>, handler: SelectApplicationHandler) -> Unit,
        onCardReaderError: (ErrorInfo) -> Unit,
        onReadCardProgress: (PaymentProgressEvent) -> Unit,
        onError: (Throwable) -> Unit,
        onReadCardComplete: (ReadCardResponse?) -> Unit
    ) {
        val readCardListener = object : IReadCardEventListener {
            override fun onError(error: ErrorInfo) {
                onCardReaderError(error)
            }

            override fun onProgress(readCardProgressEvent: PaymentProgressEvent) {
                onReadCardProgress(readCardProgressEvent)
            }

            override fun onSelectApplication(
                applications: Array<ApplicationInfo>,
                handler: SelectApplicationHandler
            ) {
                onSelectCardApplication(
                    applications.toList().filterNotNull(),
                    handler
                )
            }

            override fun onCardReadCompleted(cardData2: CardData2?) {
                // A null card result is passed on as null rather than as an error.
                onReadCardComplete(cardData2?.let { toModelReadCardResponse(it) })
            }
        }

        val state: Flow<ReaderInfo> = cardReaderManager.getConnectedReader().asFlow()
            .catch {
                Timber.e(it, "Failed readCardData")
                when (it) {
                    is ReaderError -> readCardListener.onError(PaymentConverter.mapReaderError(it))
                    else -> onError(it)
                }
            }

        state.collectLatest { connectedReader ->
            when (connectedReader.readerType) {
                ReaderType.C600 -> cloverReaderPaymentImpl.readCardData(readCardListener)
                else -> onError(Exception("Reader type is null or 'Credit to card' is not implemented for this Reader Type."))
            }
        }

        // Keeps the read alive until the caller cancels, then logs and rethrows the cancellation.
        try {
            awaitCancellation()
        } catch (e: Throwable) {
            Timber.e("creditToCard cancelled")
            throw e
        }
    }

    /**
     * Both catch branches report ERROR_NOT_DEFINED; when the exception has no message, the fixed
     * text above is used instead.
     */
    suspend fun reversePayment(
        reversalRequest: ReversalRequest,
        onError: (CloverError) -> Unit,
        onReversalComplete: (ReversalResponse) -> Unit
    ) {
        val message = "ReversePaymentRequest Failed"
        try {
            // The request's payment id and amount are used to build the use case's parameters.
            val params = ReversePayment.Params(reversalRequest.paymentId, reversalRequest.amount)
            val response = reversePayment.execute(params)
            Timber.d("reversePaymentRequest processed with Response: $response")
            onReversalComplete(response)
        } catch (error: CloverGoError) {
            Timber.e(error)

            val transactionError = CloverTransactionError(
                TransactionErrorCode.ERROR_NOT_DEFINED,
                error.message ?: message,
                Severity.ERROR
            )

            onError(transactionError)
        } catch (error: Exception) {
            Timber.e(error)

            val transactionError = CloverTransactionError(
                TransactionErrorCode.ERROR_NOT_DEFINED,
                error.message ?: message,
                Severity.ERROR
            )

            onError(transactionError)
        }
    }

    /**
     * Runs on the IO dispatcher and awaits the Rx result, so a failed void surfaces as an
     * exception to the caller instead of through a callback. cardType defaults to null when it is
     * not given.
     */
    suspend fun voidPayment(
        orderId: String,
        paymentId: String,
        voidReason: VoidReason,
        cardType: CardType? = null
    ): VoidResponse = withContext(dispatchers.io) {
        val voidReq =
            VoidRequest2(cardType, orderId, paymentId, voidReason, c())
        voidPayment.resolve(voidReq).await()
    }

    /**
     * Both implementations are cancelled whatever reader is connected, so the caller does not need
     * to know which one started the transaction.
     */
    fun cancelReaderTransaction() {
        Timber.d("Cancel Reader Transaction")
        ingenicoReaderPaymentImpl.cancelTransaction()
        cloverReaderPaymentImpl.cancelTransaction()
    }

    /**
     * Only the Clover implementation holds state that this clears.
     */
    fun clear() {
        Timber.d("Clear Reader Transaction")
        cloverReaderPaymentImpl.clear()
    }

    /**
     * Ends the Ingenico transaction but cancels the Clover one, because each implementation is
     * told to finish in its own way.
     */
    fun endTransaction() {
        Timber.d("End Reader Transaction")
        ingenicoReaderPaymentImpl.endTransaction()
        cloverReaderPaymentImpl.cancelTransaction()
    }

    suspend fun sendReceiptRequest(
        request: SendReceiptRequest,
        onError: (CloverError) -> Unit,
        onSendReceiptComplete: (SendReceiptResponse) -> Unit
    ) {
        try {
            request.emailAddress?.let {
                request.emailAddress = it.trim()
                if (request.emailAddress.isNullOrEmpty()) {
                    request.emailAddress = null
                }
            }

            request.phoneNumber?.let {
                request.phoneNumber = it.trim()
                if (request.phoneNumber.isNullOrEmpty()) {
                    request.phoneNumber = null
                }
            }

            val params = SendReceipt.Params(
                request.orderId,
                request.emailAddress,
                request.phoneNumber
            )

            // Completing without an exception counts as success; the response below carries no
            // data from the use case.
            sendReceipt.execute(params)

            // For orderId "A1" the message reads "OrderId: A1; Status: Receipt sent".
            onSendReceiptComplete(SendReceiptResponse("OrderId: ${request.orderId}; Status: Receipt sent"))
        } catch (error: CloverGoError) {
            Timber.e(error)

            // error.code is used as an index into SendReceiptErrorCode's constants, e.g. code 2
            // picks the third constant. A code outside that range throws from this catch block,
            // and the sibling catch below does not handle it.
            val transactionError =
                CloverSendReceiptError(
                    SendReceiptErrorCode.values()[error.code],
                    error.message,
                    Severity.ERROR
                )

            onError(transactionError)
        } catch (error: Exception) {
            Timber.e(error)

            // Any other exception is reported as a network BAD_REQUEST error that keeps its
            // message.
            val transactionError = CloverNetworkError(
                NetworkErrorCode.BAD_REQUEST,
                error.message,
                Severity.ERROR
            )

            onError(transactionError)
        }
    }
}
