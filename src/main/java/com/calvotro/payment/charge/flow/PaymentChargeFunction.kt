/*
 * Runs one card charge as a single Completable. The processor starts a transaction and processes
 * the payment, the outcome passes through the response-state and SCA handlers, and the resulting
 * event picks the follow-up. Declines may void the payment before disconnecting and reporting,
 * approvals may tokenize the card before disconnecting, starting the gift card receipt and
 * reporting, and auto-print events print a receipt. The atomic references passed in are shared
 * with those handlers, so later steps read values that earlier steps stored. Errors trigger voids
 * where needed, are reported to the processor, reset its state and end in recovery rather than a
 * failure.
 */
package com.calvotro.payment.charge.flow

import com.calvotro.common.log.CommonLog
import com.calvotro.common.payment.PaymentRecordMapper
import com.calvotro.payment.cards.DebugLog
import com.calvotro.payment.charge.state.TransactionState
import com.calvotro.payment.converter.PaymentConverter2 as SdkPaymentConverter
import com.calvotro.payment.charge.flow.binder.ResultCapture
import com.calvotro.payment.charge.flow.binder.ScaEventHandler
import com.calvotro.payment.charge.flow.binder.TokenizedCardMapper
import com.calvotro.payment.charge.flow.binder.TokenizedErrorMapper
import com.calvotro.payment.model.TypedResult
import com.calvotro.payment.client.converter.PaymentConverter2
import com.calvotro.payment.converter2.PaymentMapper
import com.calvotro.payment.converter2.TransactionHelper
import com.calvotro.payment.error.DeviceConnectException
import com.calvotro.payment.error.PaymentRequestException
import com.calvotro.payment.error.TamperException
import com.calvotro.payment.error.TerminalException
import com.calvotro.payment.model.ApprovedEvent
import com.calvotro.payment.model.AuthResponse
import com.calvotro.payment.model.AutoPrintReceiptEvent
import com.calvotro.payment.model.CardSummary
import com.calvotro.payment.model.ClientData
import com.calvotro.payment.model.DeclinedResult
import com.calvotro.payment.model.ErrorCode2
import com.calvotro.payment.model.EventType
import com.calvotro.payment.model.PaymentStatus
import com.calvotro.payment.model.PinRequiredResult
import com.calvotro.payment.model.ProcessorPair
import com.calvotro.payment.model.TokenizeCardRequest2
import com.calvotro.sdk.v3.order.VoidReason
import com.calvotro.core.api.order.VoidReasonCode
import com.calvotro.sdk.v3.payment.client.model.CaptureRequest2
import com.calvotro.sdk.v3.payments.ak
import io.reactivex.Completable
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

/**
 * The constructor's request supplies only the customer identification; every other request field
 * comes from the request passed to invoke.
 */
internal class PaymentChargeFunction(
    private val binder: TransactionServiceBinder,
    private val request: CaptureRequest2,
    private val cardTokenRef: AtomicReference<String>,
    private val pinResultRef: AtomicReference<PinRequiredResult>,
    private val sessionIdRef: AtomicReference<String>,
    private val authRef: AtomicReference<TokenizeCardRequest2>,
    private val responseRef: AtomicReference<CardSummary>,
    private val amountRef: AtomicLong,

    private val approvalRef: AtomicReference<AuthResponse?>,
    private val eventRef: AtomicReference<ak>
) {
    /**
     * Subscribers never see an error: processor state is reset on both paths, and any error left
     * after that goes through recovery and is then completed.
     */
    operator fun invoke(request: CaptureRequest2): Completable {
        // The processPayment Single is built while this chain is assembled, but it is subscribed
        // only after startTransaction completes.
        return binder.processor.startTransaction()
            .andThen(
                binder.processor.processPayment(
                    request.amount,
                    request.tipAmount,
                    PaymentConverter2.toChargeKind(request.chargeType),
                    PaymentConverter2.toEntryModes(request.entryMethods),
                    request.disableRestartTransactionOnFailure ?: false,
                    request.disableCashBack ?: false,
                    false, null,
                    this.request.customerIdentification,
                    null, null, false
                )
            )
            .flatMap(binder.ResponseStateMapper(
                pinResultRef, request, sessionIdRef, authRef, cardTokenRef, responseRef, amountRef, AtomicBoolean()
            ))
            .flatMap(ScaEventHandler(
                binder, request, sessionIdRef, amountRef, pinResultRef
            ))
            .map { it as TypedResult }
            .flatMapCompletable {
                // The result code picks the follow-up Completable, and any code not listed here is
                // handled as an approved event.
                when (it.resultCode) {
                    EventType.DECLINED -> {
                        val result = it as DeclinedResult<AuthResponse>
                        // A decline is voided when the gateway already marked it PAID or when the
                        // binder's transactionFilter accepts the result; otherwise nothing is
                        // voided.
                        val voidPayment = if (
                            result.data!!.status == PaymentStatus.PAID ||
                            binder.transactionFilter(result)
                        ) {
                            CommonLog.warn(
                                binder::class.java,
                                "Voiding payment ID: %s for NOT_APPROVED",
                                result.data!!.paymentId
                            )
                            // The void carries the kernel-decline reason code and message, along
                            // with the card and transaction info converted to SDK form.
                            binder.gateway.voidPayment(
                                result.data!!.cardData?.cardType,
                                request.requestId,
                                result.data!!.paymentId,
                                VoidReason.NOT_APPROVED,
                                com.calvotro.sdk.v3.order.c().apply {
                                    a(VoidReasonCode.KERNEL_DECLINE)
                                    a("Card doesn't accepted the Issuer Response")
                                },
                                SdkPaymentConverter.toSdkPayCard(result.data!!.payment.card),
                                SdkPaymentConverter.toSdkTransactionInfo(result.data!!.payment.transactionInfo),
                            )
                        } else {
                            Completable.complete()
                        }
                        // The processor disconnects after any void, and the declined response is
                        // sent only once both complete. A failing void therefore skips the
                        // response and goes to error handling.
                        return@flatMapCompletable voidPayment
                            .concatWith(binder.processor.disconnect())
                            .doOnComplete {
                                sendDeclinedResponse(binder, result, request, responseRef)
                            }
                    }

                    // EBT and BIN white-list events only disconnect; no response is sent from this
                    // chain.
                    EventType.EBT_CARD, EventType.BIN_WHITE_LIST ->
                        return@flatMapCompletable binder.processor.disconnect()

                    EventType.AUTO_PRINT_RECEIPT -> {
                        val printReceipt = it as AutoPrintReceiptEvent
                        DebugLog.log(
                            binder::class.java,
                            "Printing receipt for payment ID: %s",
                            printReceipt.authResponse.paymentId
                        )
                        // This branch does not disconnect the processor; the chain still ends by
                        // resetting processor state.
                        return@flatMapCompletable binder.gateway.printPaymentReceipt(
                            printReceipt.orderId,
                            printReceipt.authResponse.status,
                            SdkPaymentConverter.toSdkPayment(
                                printReceipt.orderId,
                                PaymentRecordMapper(printReceipt.authResponse.paymentRecord),
                            ),
                        )
                    }

                    else -> {
                        val result = it as ApprovedEvent<AuthResponse>
                        // The approval is stored before tokenizing, so it stays visible through
                        // approvalRef even if later steps fail.
                        approvalRef.set(result.data)
                        // Tokenizing runs only when the flow isn't cancelling and an auth request
                        // was captured. TokenizedErrorMapper turns a tokenize error into a value,
                        // so it does not fail the charge, and ResultCapture stores the result in
                        // eventRef for sendApprovalResponse.
                        return@flatMapCompletable (if (binder.flowStatusSubject.value != TransactionState.CANCELLING &&
                             authRef.get() != null
                        ) {
                            binder.gateway.tokenizeCard(request.requestId, authRef.get())
                                .map(TokenizedCardMapper(authRef))
                                .onErrorReturn(TokenizedErrorMapper(authRef))
                                .doOnNext(ResultCapture(eventRef))
                                .ignoreElements()
                        } else {
                            Completable.complete()
                        }).concatWith(binder.processor.disconnect())
                            .concatWith(
                                binder.gateway
                                    .startGiftCardReceipt(request.requestId ?: "", result.data)
                            ).doOnComplete {
                                // Runs only after the disconnect and the gift card receipt
                                // complete. An exception thrown inside fails the chain and sends
                                // it into the error handling below.
                                sendApprovalResponse(
                                    binder,
                                    result,
                                    request,
                                    responseRef,
                                    eventRef
                                )
                            }
                    }
                }
            }.onErrorResumeNext { err ->
                when (err) {
                    is DeviceConnectException -> return@onErrorResumeNext Completable.error(err)

                    is PaymentRequestException -> {
                        // Unlike a device-connect failure, which is passed on without any void, a
                        // request failure first sends the processor an NA status pair. Then the
                        // payment for the current session ID is voided, and the original error is
                        // raised again so the later handlers still see it.
                        return@onErrorResumeNext binder
                            .processor
                            .processRequest(
                                ProcessorPair(
                                    PaymentStatus.NA,
                                    ClientData("Z3")
                                )
                            )
                            .ignoreElements()
                            .andThen(
                                binder.voidPaymentOnError(err, sessionIdRef.get(), request)
                                    .concatWith(Completable.error(err))
                            )
                    }

                    else -> return@onErrorResumeNext binder.voidPaymentOnError(err, sessionIdRef.get(), request)
                        .concatWith(Completable.error(err))
                }
            }
            .doOnError { error ->
                when (error) {
                    is TerminalException -> binder.processor.handleError(error)
                    else -> {
                        // Network errors reach handleError as a transport TerminalException; all
                        // other errors are passed as they are.
                        if (CommonLog.isNetworkError(error)) {
                            binder.processor.handleError(TerminalException(
                                ErrorCode2.x23_TRANSPORT_ERROR_EXPECTED_NETWORK_EXCEPTION.code,
                                ErrorCode2.x23_TRANSPORT_ERROR_EXPECTED_NETWORK_EXCEPTION.message)
                            )
                        } else if (error is TamperException && error.reason == TamperException.TamperReason.TAMPER) {
                            binder.processor.handleError(error)
                        } else {
                            binder.processor.handleError(error)
                        }
                    }
                }
            }
            .onErrorResumeNext { err ->
                binder.processor.resetState().andThen(Completable.error(err))
            }
            .concatWith(binder.processor.resetState())
            .onErrorResumeNext {
                 // State is reset once on either path: on error, before the error is raised again,
                 // and on success, through the concatenated reset. Errors left after that,
                 // including one from resetState, go to recoverFromError with the account
                 // provider.
                 TransactionHelper.recoverFromError(it, binder.accountProvider)
            }
            .onErrorComplete()
    }

    /**
     * Reports the declined payment through the gateway, marked as voided when it had already been paid.
     */
    private fun sendDeclinedResponse(
        binder: TransactionServiceBinder,
        result: DeclinedResult<AuthResponse>,
        request: CaptureRequest2,
        responseRef: AtomicReference<CardSummary>
    ) {
        DebugLog.log(binder::class.java, "Sending declined response for payment ID: %s", result.data!!.paymentId)
        // The status depends only on PAID, so a payment voided because transactionFilter accepted
        // it is still reported as NA.
        val status = if (result.data!!.status == PaymentStatus.PAID) {
            PaymentStatus.VOIDED
        } else {
            PaymentStatus.NA
        }
        // responseRef is read without a null check, so it must hold a card summary by the time the
        // decline completes.
        binder
            .gateway.completePayment(request.requestId, PaymentMapper.withVoidStatus(result.data!!, status, "Payment declined by Gateway!!!"), responseRef.get().cardType)
    }

    /**
     * Reports the approved payment through the gateway, or fails with a cancellation error
     * when the flow is being cancelled.
     */
    private fun sendApprovalResponse(
        binder: TransactionServiceBinder,
        it: ApprovedEvent<AuthResponse>,
        request: CaptureRequest2,
        responseRef: AtomicReference<CardSummary>,
        eventRef: AtomicReference<ak>
    ) {
        // This check runs after tokenizing, disconnecting and the gift card receipt, so a cancel
        // requested during those steps still blocks completion. The thrown exception carries the
        // card type, record and payment for the error path.
        if (binder.flowStatusSubject.value == TransactionState.CANCELLING) {
            throw TerminalException(ErrorCode2.x84_CANCELLED.code, ErrorCode2.x84_CANCELLED.message).apply {
                error = (
                    TerminalException.PaymentContext(
                        it.data.cardData?.cardType,
                        null,
                        it.data.paymentRecord,
                        it.data.payment
                    )
                )
            }
        }
        DebugLog.log(binder::class.java, "Sending approval response for payment ID: %s", it.data.paymentId)

        // eventRef holds the tokenization result stored by ResultCapture, or its earlier value
        // when tokenizing was skipped.
        binder.gateway.completePayment(
            request.requestId,
            it.data,
            responseRef.get().cardType,
            paymentsEvent = eventRef.get()
        )
    }
}
